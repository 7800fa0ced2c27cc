/*
 * Logout confirmation handler: in offline mode it clears the profile and preferences locally and
 * exits; otherwise it sends a deregistration request and shows a loading view until that request's
 * listener handles the result.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.DialogInterface;

import com.qualavik.appframework.base.AppBase;

import app.http.JsonRequest;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final SettingPopup listener;

    public LogoutClickListener(SettingPopup owner) {
        super();
        listener = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean offline = MyProfile.getInstance().isOfflineMode();
        if(offline) {
            Context appContext = listener.getBaseActivity().getApplicationContext();
            // Profile logout runs before the preferences logout, and the app exits with no view
            // passed.
            MyProfile.getInstance().logout(false);
            AppPrefs.getInstance().logout(appContext);
            listener.onExitApp(null);
        } else {
            listener.showLoadingPopupView();
            JsonRequest reqCmd = new JsonRequest(listener.getContext(), AppBase.getInstance().getAPIUrl("DeregisterMember"));
            // Added to the popup's managed commands before it executes, and its result is handled
            // by DeregisterResultListener.
            listener.managedCommands.add(reqCmd);
            reqCmd.setOnCommandResult(new DeregisterResultListener(listener));
            reqCmd.execute();
        }
    }
}
