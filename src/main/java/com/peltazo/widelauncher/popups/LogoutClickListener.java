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
        // Offline mode clears the local login state and exits without contacting the server.
        boolean offline = MyProfile.getInstance().isOfflineMode();
        SettingPopup popup = listener;
        if(offline) {
            Context appContext = popup.getBaseActivity().getApplicationContext();
            MyProfile.getInstance().logout(false);
            AppPrefs.getInstance().logout(appContext);
            popup.onExitApp(null);
        } else {
            // Online mode shows the loading view and posts DeregisterMember.
            // DeregisterResultListener handles the outcome.
            popup.showLoadingPopupView();
            JsonRequest reqCmd = new JsonRequest(popup.getContext(), AppBase.getInstance().getAPIUrl("DeregisterMember"));
            popup.managedCommands.add(reqCmd);
            reqCmd.setOnCommandResult(new DeregisterResultListener(popup));
            reqCmd.execute();
        }
    }
}
