/*
 * Retry handler for the network-error dialog. It marks sign-in as in progress again and reconnects
 * the shared Google handler with a fresh OAuthResultListener, so the whole success or failure flow
 * repeats.
 */
package app.dialog;

import android.content.DialogInterface;

import app.auth.google.GoogleLoginHandler;

import oauth.OAuthCallback;

public final class RetryLoginClickListener implements DialogInterface.OnClickListener {
	public final OAuthResultListener outer;

	public RetryLoginClickListener(OAuthResultListener outerThis) {
		this.outer = outerThis;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivityBase activity = this.outer.activity;
		activity.loggingIn = true;
		GoogleLoginHandler adapter = activity.getGoogleAdapter();
		OAuthCallback callback = new OAuthResultListener(activity);
		adapter.connect(callback);
	}
}
