/*
 * Forwards each click that the DebouncedClickListener base hands to handleOnClick on to the
 * settings holder's onFolderColorClick, with the same view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class FolderColorClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder handler;

    public FolderColorClickListener(IconPackPopup2.SettingsViewHolder handler) {
        this.handler = handler;
    }

    @Override
    public final void handleOnClick(View v) {
        handler.onFolderColorClick(v);
    }
}
