/*
 * Receives the result of choosing a home-screen touch action for one gesture. It stores the choice
 * in AppPrefs and then asks the settings popup to refresh its list.
 */
package com.peltazo.widelauncher.popups;

import android.content.pm.LauncherActivityInfo;

import app.launcher.AppPrefs;
import app.launcher.GestureType;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.ShortCut;

public final class HomeTouchActionCommand implements UICommandListener {
    public final GestureType item;
    public final SettingPopup host;

    public HomeTouchActionCommand(SettingPopup host, GestureType item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onUICommand(int command, Object data, int arg1, int arg2) {
        // Only command 4 writes a preference. A null result stores "none", a String is stored as
        // is, and anything else is treated as a LauncherActivityInfo and stored as its ShortCut
        // key.
        if (command == 4) {
            if (data == null)
                AppPrefs.getInstance().setHomeTouchAction(this.item, "none");
            else if (data instanceof String)
                AppPrefs.getInstance().setHomeTouchAction(this.item, (String) data);
            else
                AppPrefs.getInstance().setHomeTouchAction(this.item, ShortCut.getKey((LauncherActivityInfo)data));
        }
        // The refresh runs for every command, including ones that change nothing.
        this.host.refreshTouchActions();
    }
}
