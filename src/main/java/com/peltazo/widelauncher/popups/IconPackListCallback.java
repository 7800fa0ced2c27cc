/*
 * Completion callback for the command that loads icon packs into an IconSelectPopup. It
 * unregisters the command, stores the returned list on the popup, toggles the empty-state text,
 * adds one tag menu entry per pack and refreshes the list adapter.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.IconPackInfo;

import java.util.List;

public final class IconPackListCallback implements OnCommandCompletedListener {
    public final IconSelectPopup owner;
    public IconPackListCallback(IconSelectPopup owner) {
        this.owner = owner;
    }
    @Override
    public void onCommandCompleted(Command cmd) {
        owner.removeManagedCommand(cmd);

        // Stops before touching any view when the popup no longer has an activity; owner.items
        // keeps its previous value in that case.
        if(owner.getBaseActivity() == null) return;

        owner.items = (List<IconPackInfo>) cmd.getData();
        if(owner.items == null || owner.items.size() == 0) {
            if(owner.noIconText != null) owner.noIconText.setVisibility(View.VISIBLE);
        } else {
            if(owner.noIconText != null) owner.noIconText.setVisibility(View.GONE);
            for(IconPackInfo info : owner.items) {
                owner.tagMenu.addMenu(info.packageName, info.label);
            }
        }
        if(owner.launcherInfo != null && owner.iconPackList != null) {
            owner.iconPackList.getAdapter().notifyDataSetChanged();
        }
    }
}
