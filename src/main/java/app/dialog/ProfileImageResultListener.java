/*
 * Finishes the profile-picture step of sign-in. It unregisters the command, hides the loading
 * popup, then registers the member with the command's bitmap; a null bitmap makes registerMember
 * send no image.
 */
package app.dialog;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ProfileImageResultListener implements OnCommandCompletedListener {
	public final LoginActivityBase activity;

	public ProfileImageResultListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		LoginActivityBase activity = this.activity;
		activity.removeManagedCommand(cmd);
		activity.hideLoadingPopupView();
		Bitmap bitmap = (Bitmap) cmd.getData();
		activity.registerMember(bitmap);
	}
}
