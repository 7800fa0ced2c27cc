/*
 * Takes the intent stored in a shortcut-install broadcast and forwards its data URI as an
 * EVTID_SHARE_URL event; a broadcast with no shortcut intent or no data does nothing.
 */
package com.peltazo.widelauncher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qualavik.appframework.pattern.EventDispatcher;

import app.ui.AppLogger;
import app.launcher.LauncherHelper;

public class InstallShortcutReceiver extends BroadcastReceiver {
    public InstallShortcutReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent shortcutIntent = intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        if (shortcutIntent == null)
            return;
        if (AppLogger.canLog) {
            // getExtras can be null; the bundle goes to the log only while canLog is set.
            Bundle param = shortcutIntent.getExtras();
            AppLogger.writeBundleLog(AppLogger.TAG_EVENT, param);
        }
        Uri intentUri = shortcutIntent.getData();
        if (intentUri != null) {
            String uriStr = intentUri.toString();
            // startsWith("http") also rejects https and any other scheme that begins with http.
            if (uriStr != null && !uriStr.startsWith("http")) {     // 웹링크 바로가기는 안되게
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_URL, uriStr);
            }
        }
    }
}
