/*
 * Applies a palette picked in the icon pack settings to the current room. On command 8 it stores
 * arg1 as the palette and marks the room and IconPackPopup2's rooms dirty. It then broadcasts
 * EVTID_PALETTE_COLOR_CHANGED and rebinds the holder's colors.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.UICommandListener;

import app.launcher.MyProfile;
import app.launcher.LauncherHelper;

public final class ColorPaletteCommandListener implements UICommandListener {
    public final IconPackPopup2.SettingsViewHolder owner;

    public ColorPaletteCommandListener(IconPackPopup2.SettingsViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int command, Object data, int arg1,
            int arg2) {
        // Any other command is ignored; arg1 carries the palette value.
        if (command == 8) {
            MyProfile.getRooms().getCurrentRoomInfo().setColorPalette(arg1);
            MyProfile.getRooms().getCurrentRoomInfo().setDirty();
            IconPackPopup2 iconPackPopup = owner.owner;
            iconPackPopup.roomsDirty = true;
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, null);
            owner.bindColors();
        }
        
    }
    
}
