/*
 * Completion callback for an IconPackPopup2 icon-pack list load. It always removes the command
 * from the popup's managed commands. Only when the popup is neither animating nor dismissed does
 * it store the command's data as iconPacks and ask the holder to redraw.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.List;

public final class ListLoadCallback implements OnCommandCompletedListener {
    public final IconPackPopup2.SettingsViewHolder holder;

    public ListLoadCallback(IconPackPopup2.SettingsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCommandCompleted(Command command) {
        IconPackPopup2 localThis = (IconPackPopup2) holder.owner;
        localThis.removeManagedCommand(command);
        if (localThis.animating == false && localThis.dismissed == false) {
            localThis.iconPacks = (List) command.getData();
            holder.updateIconPack();
        }
    }
}
