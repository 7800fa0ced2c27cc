/*
 * Dialog button handler that opens the system settings screen where the user lets this app draw
 * over other apps, aimed at this app by a package: URI built from MainActivity's package name.
 */
package com.peltazo.widelauncher;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the overlay permission settings of this app
 *
 */
public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    private final MainActivity mainActivity;

    public OverlayPermissionClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String strPackage = "package:" + mainActivity.getPackageName();
        mainActivity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(strPackage)));
    }
}
