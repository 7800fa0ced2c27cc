/*
 * Success callback that calls fetchAndActivate on the default FirebaseRemoteConfig instance and
 * writes "Apply Config" to AppLogger when logging is on.
 */
package com.peltazo.widelauncher;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.AppLogger;

/**
 * OnSuccessListener that activates Firebase Remote Config
 *
 */
public final class RemoteConfigFetchListener implements OnSuccessListener<Void> {

    @Override
    public void onSuccess(Void unused) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        if (AppLogger.canLog) AppLogger.writeLog("Apply Config");
    }
}
