/*
 * Routes handleOnClick, which the DebouncedClickListener base calls, to the settings view holder's
 * onChangeIconPackClick with the same view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ChangeIconPackClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder callback;

    public ChangeIconPackClickListener(IconPackPopup2.SettingsViewHolder callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void handleOnClick(View v) {
        this.callback.onChangeIconPackClick(v);
    }
}
