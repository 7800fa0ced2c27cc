/*
 * Forwards each click that the DebouncedClickListener base hands to handleOnClick on to the
 * settings holder's onEditrClick, with the same view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class EditClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder handler;

    public EditClickListener(IconPackPopup2.SettingsViewHolder handler) {
        this.handler = handler;
    }

    @Override
    public final void handleOnClick(View v) {
        handler.onEditrClick(v);
    }
}
