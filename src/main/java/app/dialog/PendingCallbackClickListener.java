/*
 * OK handler for the skip-login confirmation: it runs the caller's pending continuation with a
 * null command, then clears it so it cannot run twice. It does nothing when nothing is pending.
 */
package app.dialog;

import android.content.DialogInterface;

import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PendingCallbackClickListener implements DialogInterface.OnClickListener {
	public final LoginActivityBase activity;

	public PendingCallbackClickListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivityBase activity = this.activity;
		OnCommandCompletedListener callback = activity.pendingCallback;
		if (callback != null) {
			callback.onCommandCompleted(null);
			activity.pendingCallback = null;
		}
	}
}
