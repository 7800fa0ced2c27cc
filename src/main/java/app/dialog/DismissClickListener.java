/*
 * Dialog button handler that reports a failed login through the activity, which also drops any
 * pending login callback.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	public final LoginActivityBase activity;

	public DismissClickListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dispatchLoginFailed();
	}
}
