/*
 * Handles a tap on a shortcut row in SelectShortcutPopup. It sends command code 4 with the row's
 * activity info, then closes the popup.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

import com.peltazo.widelauncher.launcher.object.ShortCut;

public final class ShortCutSelectClickListener extends DebouncedClickListener {
    public final SelectShortcutPopup.ShortcutItemViewHolder holder;
    public ShortCutSelectClickListener(SelectShortcutPopup.ShortcutItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void handleOnClick(View view){
        ShortCut shortCut = new ShortCut();
        shortCut.setLauncherActivityInfo(holder.info);
        // The command is sent before closePopupView, so the listener receives the choice while the
        // popup is still attached.
        holder.popup.sendUiCommand(4, 0, holder.info);
        holder.popup.closePopupView();
    }
}
