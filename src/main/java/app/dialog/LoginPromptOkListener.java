/*
 * OK handler for the login-required prompt that doLoginJob2 shows; it opens a settings popup
 * attached to the activity's popup controller rather than starting sign-in itself.
 */
package app.dialog;

import android.content.DialogInterface;

import com.peltazo.widelauncher.popups.SettingPopup;

public final class LoginPromptOkListener implements DialogInterface.OnClickListener {
	public final LoginActivityBase activity;

	public LoginPromptOkListener(LoginActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginActivityBase activity = this.activity;
		SettingPopup popup = new SettingPopup(activity, activity.getPopupController(), null);
		popup.show();
	}
}
