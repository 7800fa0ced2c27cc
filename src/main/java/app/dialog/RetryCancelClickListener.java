/*
 * Cancel handler for the network-error retry dialog: it reports a failed login, then clears this
 * app as default home screen when it holds that role.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RetryCancelClickListener implements DialogInterface.OnClickListener {
	public final OAuthResultListener outer;

	public RetryCancelClickListener(OAuthResultListener outerThis) {
		this.outer = outerThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivityBase activity = this.outer.activity;
		activity.dispatchLoginFailed();
		activity.resetHomeLauncher();
	}
}
