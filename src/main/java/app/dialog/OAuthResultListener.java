/*
 * Receives the Google sign-in outcome started by doLoginJob or by a retry. On success it downloads
 * the profile picture first, or registers the member at once when there is none. A failure before
 * the content view exists shows a skip, retry or plain failure path; after that point the failure
 * is only dispatched. loggingIn is cleared on every path.
 */
package app.dialog;

import android.content.DialogInterface;

import com.peltazo.widelauncher.StringResourceIds;

import app.ui.TextHelper;

import oauth.OAuthCallback;
import oauth.OAuthResult;
import oauth.ActionType;

public final class OAuthResultListener implements OAuthCallback {
	public final LoginActivityBase activity;

	public OAuthResultListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onOAuthCommonResult(OAuthResult result, ActionType status) {
		LoginActivityBase activity = this.activity;
		ActionType successStatus = ActionType.Success;
		if (status == successStatus) {
			String profileUrl = result.getConnectResult().getProfileUrl();
			// With a picture URL, a background command fetches the image, and
			// ProfileImageResultListener then calls registerMember with the bitmap.
			if (!TextHelper.isEmpty(profileUrl)) {
				activity.showLoadingPopupView();
				ProfileImageCommand cmd = new ProfileImageCommand(profileUrl);
				cmd.setOnCommandResult(new ProfileImageResultListener(activity));
				activity.addManagedCommand(cmd);
				cmd.execute();
			} else {
				activity.registerMember(null);
			}
		} else {
			int flag = LoginActivityBase.DEFAULT_FLAG;
			if (!activity.contentViewInitialized) {
				if (status == ActionType.Cancelled) {
					DialogInterface.OnClickListener okCallback = new PendingCallbackClickListener(activity);
					DialogInterface.OnClickListener cancelCallback = new LogoutClickListener(activity);
					String message = activity.getString(StringResourceIds.confirm_skip_login);
					// Background taps cannot dismiss this dialog. OK runs the pending
					// continuation, and cancel reports failure and resets the home screen.
					activity.showConfirmMessage(null, message, okCallback, cancelCallback).setBlockBackgroundCancel(true);
				} else if (status == ActionType.NetworkFail) {
					DialogInterface.OnClickListener clickListener = new RetryLoginClickListener(this);
					DialogInterface.OnClickListener retryClickListener = new RetryCancelClickListener(this);
					String message = activity.getString(StringResourceIds.json_err_server_error);
					// OK retries sign-in with a new listener, and cancel reports failure and
					// resets the home screen.
					activity.showConfirmMessage(null, message, clickListener, retryClickListener, DialogPopupFactory.DT_COMMON_CONFIRM_RETRY_DIALOG);
				} else {
					activity.dispatchLoginFailed();
				}
			} else {
				activity.dispatchLoginFailed();
			}
		}
		int flag = LoginActivityBase.DEFAULT_FLAG;
		activity.loggingIn = false;
	}
}
