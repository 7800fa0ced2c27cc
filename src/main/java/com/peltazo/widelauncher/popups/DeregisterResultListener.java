/*
 * Handles the completion of the deregistration request started from SettingPopup. If the owner no
 * longer has an activity it returns at once; otherwise it drops the command from the owner's
 * managed list and hides the loading view. On success it reports an analytics event, logs out both
 * the profile and the stored preferences, and exits the app; on failure it shows the request's
 * error message.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;

import analytics.AnalyticsManager;
import app.http.JsonRequest;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class DeregisterResultListener implements OnCommandCompletedListener {
    final public SettingPopup owner;
    public DeregisterResultListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        if (owner.getBaseActivity() == null) return;
        SettingPopup self = SettingPopup.instance;
        owner.managedCommands.remove(command);
        owner.hideLoadingPopupView();
        // The completed command is assumed to be a JsonRequest.
        JsonRequest resultCommand = (JsonRequest) command;
        if (resultCommand.isSucceeded()) {
            AnalyticsManager.getInstance().reportEvent("deregister", null);
            // logout
            Context context = owner.getBaseActivity().getApplicationContext();
            MyProfile.getInstance().logout(false);
            AppPrefs.getInstance().logout(context);
            owner.onExitApp(null);
        } else {
            owner.getBaseActivity().showMessage(resultCommand.getErrorMsg());
        }
    }
}
