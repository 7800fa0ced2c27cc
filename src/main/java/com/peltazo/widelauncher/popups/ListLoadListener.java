/*
 * When the app list command completes, hides SelectShortcutPopup's loading view and sets a new
 * LauncherAppListAdapter on its list, so the list is built only after loading.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ListLoadListener implements OnCommandCompletedListener {
    public final SelectShortcutPopup owner;

    public ListLoadListener(SelectShortcutPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.hideLoadingPopupView();
        owner.binding.listView.setAdapter(new LauncherAppListAdapter(owner));
    }
}
