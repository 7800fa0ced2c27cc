/*
 * Debounced click listener that passes each click it handles to the onPaletteColorClick method of
 * an IconPackPopup2 settings view holder.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class PaletteColorClickListener extends DebouncedClickListener {

    public final IconPackPopup2.SettingsViewHolder listener;

    public PaletteColorClickListener(IconPackPopup2.SettingsViewHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void handleOnClick(View v) {
        listener.onPaletteColorClick(v);
    }
}
