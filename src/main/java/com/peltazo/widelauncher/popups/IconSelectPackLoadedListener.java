/*
 * Takes IconSelectPopup's IconPackTask result and stores the icon pack and resource names on the
 * popup. It then resets resourceNames, installs a fresh ResourceIconAdapter and reloads the icons.
 */
package com.peltazo.widelauncher.popups;

import java.util.ArrayList;

import app.launcher.task.IconPackTask;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class IconSelectPackLoadedListener implements OnCommandCompletedListener {
    public final IconSelectPopup owner;

    public IconSelectPackLoadedListener(IconSelectPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // The popup is detached, so the loaded pack is dropped.
        if (owner.getBaseActivity() == null) {
            return;
        }
        // Untracking and hiding the loading view happen only while the popup is attached, after
        // the early return.
        owner.removeManagedCommand(cmd);
        owner.hideLoadingPopupView();

        // The command must be an IconPackTask; any other type throws ClassCastException.
        IconPackTask task = (IconPackTask) cmd;
        owner.iconPack = task.getIconPack();
        owner.iconNames = task.getResNames();
        // A null name list becomes empty so the adapter never gets null.
        if (owner.iconNames == null) {
            owner.iconNames = new ArrayList<String>();
        }
        // A new empty list on each load, so names from an earlier load don't carry over.
        owner.resourceNames = new ArrayList<String>();
        // Loading is cleared before the adapter is set and icons are reloaded.
        owner.isLoading = false;
        owner.iconList.setAdapter(new ResourceIconAdapter(owner));
        owner.reloadIcons(true);
    }
    
}
