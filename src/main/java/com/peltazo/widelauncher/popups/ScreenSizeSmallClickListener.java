/*
 * Click listener built on DebouncedClickListener. Its handleOnClick passes the clicked view to the
 * settings holder's onScreenSizeSmallClick.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ScreenSizeSmallClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder holder;

    public ScreenSizeSmallClickListener(IconPackPopup2.SettingsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void handleOnClick(View v) {
        holder.onScreenSizeSmallClick(v);
    }
}
