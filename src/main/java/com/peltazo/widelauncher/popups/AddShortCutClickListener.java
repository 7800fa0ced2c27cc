/*
 * Holds its SettingPopup and passes each clicked view unchanged to
 * onMainFeatureAddNewShortCutClick, adding no checks of its own.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

/** Forwards the main-feature add-shortcut row click to SettingPopup. */
public final class AddShortCutClickListener implements View.OnClickListener {
    public final SettingPopup owner;

    public AddShortCutClickListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMainFeatureAddNewShortCutClick(v);
    }
}
