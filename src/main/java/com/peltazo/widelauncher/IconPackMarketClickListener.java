/*
 * Dialog button handler that reads the icon pack package name of the current room from MyProfile
 * and asks MainActivity to open its market details page.
 */
package com.peltazo.widelauncher;

import android.content.DialogInterface;

import app.launcher.MyProfile;

/**
 * Opens the market page of the current room's icon pack
 *
 */
public final class IconPackMarketClickListener implements DialogInterface.OnClickListener {
    private final MainActivity mainActivity;

    public IconPackMarketClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String iconPackPackageName = MyProfile.getRooms().getCurrentRoomInfo().getIconPack();
        // With no icon pack set there is nothing to open, so the click does nothing.
        if (iconPackPackageName == null) return;

        String url = "market://details?id=" + iconPackPackageName;
        mainActivity.openUrl(url, true);
    }
}
