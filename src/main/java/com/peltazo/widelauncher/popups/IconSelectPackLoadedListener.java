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
        IconSelectPopup popup = owner;
        // The popup is detached, so the loaded pack is dropped.
        if (popup.getBaseActivity() == null) {
            return;
        }
        popup.removeManagedCommand(cmd);
        popup.hideLoadingPopupView();

        IconPackTask task = (IconPackTask) cmd;
        popup.iconPack = task.getIconPack();
        popup.iconNames = task.getResNames();
        // A null name list becomes empty so the adapter never gets null.
        if (popup.iconNames == null) {
            popup.iconNames = new ArrayList<String>();
        }
        popup.resourceNames = new ArrayList<String>();
        // Loading is cleared before the adapter is set and icons are reloaded.
        popup.isLoading = false;
        popup.iconList.setAdapter(new ResourceIconAdapter(popup));
        popup.reloadIcons(true);
    }
    
}
