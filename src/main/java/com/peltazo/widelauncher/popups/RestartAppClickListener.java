/*
 * Dialog confirm handler that relaunches the activity hosting SettingPopup through
 * Intent.makeRestartActivityTask, then finishes that activity and exits the process.
 */
package com.peltazo.widelauncher.popups;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirms SettingPopup's restart: the home activity is started again in a new task and this process ends.
 */
public final class RestartAppClickListener implements DialogInterface.OnClickListener {
	public final SettingPopup popup;

	public RestartAppClickListener(SettingPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = popup.getBaseActivity();
		// With no attached activity there is nothing to restart, so the click is ignored.
		if (activity == null)
			return;
		activity.startActivity(Intent.makeRestartActivityTask(activity.getComponentName()));
		activity.finish();
		// Called after startActivity, so the process ends only once the new task has been
		// requested.
		System.exit(0);
	}
}
