/*
 * Resolves the icon bitmap for a package, with IconCache supplying it on both paths: through the
 * launcher activity found for the package and user when there is one, otherwise through the
 * package's launch intent and the first activity that matches it.
 */
package app.launcher.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.UserHandle;

import app.launcher.IconCache;
import app.launcher.LauncherModel;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.List;

public class AppIconLoader extends ThreadCommand {
	public final String packageName;
	public final LauncherActivityInfo launcherInfo;
	public Bitmap icon;

	public AppIconLoader(String packageName, UserHandle userHandle) {
		this.packageName = packageName;
		// May be null when no launcher activity matches; handleCommand then uses PackageManager,
		// and the user handle plays no part on that path.
		this.launcherInfo = LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(packageName, userHandle);
	}

	public Bitmap getResult() {
		return icon;
	}
	@Override
	public void handleCommand() {
		if ( launcherInfo != null ) {
			this.icon = IconCache.getInstance().getAppIcon(launcherInfo);
		} else {
			Context context = AppBase.getInstance().getContext();
			PackageManager pm = context.getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			// With no launch intent or no matching activity, icon stays null and getResult returns
			// null.
			if ( intent == null )
				return;

			List targetActivities = pm.queryIntentActivities(intent, 0);
			if ( targetActivities == null || targetActivities.size() == 0 )
				return;

			ResolveInfo ri = (ResolveInfo) targetActivities.get(0);

			icon = IconCache.getInstance().getAppIcon(ri);
		}
	}

}
