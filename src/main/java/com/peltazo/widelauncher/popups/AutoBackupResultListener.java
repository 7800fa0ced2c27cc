/*
 * Handles completion of a JSON request issued from the settings popup. It does nothing once the
 * popup is dismissed or has no activity, and otherwise hides the loading view. On failure it shows
 * the request's error; on success it turns the auto-backup preference off and refreshes the
 * profile.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.AppPrefs;
import app.http.JsonRequest;

public final class AutoBackupResultListener implements OnCommandCompletedListener
{
    public final SettingPopup owner;

    public AutoBackupResultListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        if (owner.dismissed || owner.getBaseActivity() == null) return;

        owner.hideLoadingPopupView();

        JsonRequest c = (JsonRequest) command;
        if (!c.isSucceeded()) {
            owner.getBaseActivity().showMessage(c.getErrorMsg());
            return;
        }

        AppPrefs.getInstance().setUseAutoBackup(false);
        owner.refreshProfile();
    }
}
