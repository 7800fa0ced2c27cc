/*
 * Cancel handler for the skip-login confirmation: it reports a failed login, then stops this app
 * being the default home screen if it is one.
 */
package app.dialog;

import android.content.DialogInterface;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
	public final LoginActivityBase activity;

	public LogoutClickListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivityBase activity = this.activity;
		activity.dispatchLoginFailed();
		activity.resetHomeLauncher();
	}
}
