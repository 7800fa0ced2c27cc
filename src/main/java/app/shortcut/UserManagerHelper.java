package app.shortcut;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;

/**
 * The device's user profiles through android.os.UserManager. Items are saved with the profile's
 * serial number; serial 0 is the main user.
 */
public final class UserManagerHelper {
	public static UserManagerHelper instance;

	public final UserManager userManager;

	public UserManagerHelper(Context context) {
		userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
	}

	public static synchronized UserManagerHelper getInstance() {
		if (instance == null) instance = new UserManagerHelper(AppBase.getInstance().getContext());
		return instance;
	}

	/** -1 for no user (a lookup over every profile). */
	public long getSerialNumberForUser(UserHandle user) {
		return user == null ? -1 : userManager.getSerialNumberForUser(user);
	}

	/** null when no profile has that serial number. */
	public UserHandle getUserForSerialNumber(long serialNumber) {
		return userManager.getUserForSerialNumber(serialNumber);
	}

	public ArrayList<UserHandle> getUserProfiles() {
		return new ArrayList<UserHandle>(userManager.getUserProfiles());
	}
}
