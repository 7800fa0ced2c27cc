/*
 * Click listener that forwards each click and its view to the owning SettingPopup's
 * onMainFeatureMainPaletteClick.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class MainPaletteClickListener implements View.OnClickListener {
    public final SettingPopup owner;

    public MainPaletteClickListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMainFeatureMainPaletteClick(v);
    }
}
