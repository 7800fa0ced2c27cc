/*
 * On command 10001 from the icon pack settings, starts a LoadIconPackInfoCommand. The command is
 * registered with the popup and reports to a ListLoadCallback for the holder.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.UICommandListener;

import popup.PopupView;

public final class RoomDataCommandListener implements UICommandListener {
    public final IconPackPopup2.SettingsViewHolder owner;

    public RoomDataCommandListener(IconPackPopup2.SettingsViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int command, Object data, int arg1, int arg2) {
        if (command == 10001) {
            PopupView popup = owner.owner;
            // Ignored while the popup is animating, so no load starts mid-animation.
            if (popup.animating) {
                return;
            }
            LoadIconPackInfoCommand cmd = new LoadIconPackInfoCommand();
            popup.addManagedCommand(cmd);
            cmd.setOnCommandResult(new ListLoadCallback(owner));
            cmd.execute();
        }
        
    }
    
}
