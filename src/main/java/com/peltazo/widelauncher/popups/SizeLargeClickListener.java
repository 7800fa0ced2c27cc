/*
 * Passes each click that the DebouncedClickListener base hands to handleOnClick on to the settings
 * view holder's onClickSizeLarge.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class SizeLargeClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder callback;

    public SizeLargeClickListener(IconPackPopup2.SettingsViewHolder callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void handleOnClick(View v) {
        this.callback.onClickSizeLarge(v);
    }
}
