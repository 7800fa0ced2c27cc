/*
 * Makes the clicked icon pack current: its package name goes to the popup, the pack is stored on
 * the current room info, the pack list is redrawn and loadIconPack runs.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.launcher.MyProfile;
import app.ui.DebouncedClickListener;

public final class IconPackClickListener extends DebouncedClickListener {
    public final IconPackPopup.IconPackItemViewHolder handler;

    public IconPackClickListener(IconPackPopup.IconPackItemViewHolder handler) {
        this.handler = handler;
    }

    @Override
    public final void handleOnClick(View v) {
        IconPackPopup p = handler.popup;
        // Returns early when both names are null or they are equal, so clicking the pack that is
        // already current does nothing.
        if ( (p.currentPackageName == null && handler.iconPackItem.packageName == null) ||
            (p.currentPackageName != null && p.currentPackageName.equals(handler.iconPackItem.packageName)))
            return;

        p.currentPackageName = handler.iconPackItem.packageName;
        MyProfile.getRooms().getCurrentRoomInfo().setIconPack(handler.iconPackItem);
        p.packListView.getAdapter().notifyDataSetChanged();
        p.loadIconPack();
    }
}
