/*
 * Applies a floating action chosen in the settings popup. On command code 4 it stores the choice
 * as a key, taking a String as is or converting a LauncherActivityInfo through ShortCut.getKey,
 * then refreshes the popup's floating options. Other codes do nothing.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import app.launcher.AppPrefs;

public final class FloatingActionListener implements UICommandListener {
    public final SettingPopup popup;

    public FloatingActionListener(SettingPopup settingPopup) {
        this.popup = settingPopup;
    }

    @Override // com.qualavik.appframework.pattern.UICommandListener
    public final void onUICommand(int i, Object obj, int i2, int i3) {
        if (i == 4) {
            if (obj instanceof String) {
                AppPrefs.getInstance().setFloatingAction((String) obj);
            } else {
                AppPrefs.getInstance().setFloatingAction(ShortCut.getKey((LauncherActivityInfo) obj));
            }
            this.popup.refreshFloatingOptions();
        }
    }
}
