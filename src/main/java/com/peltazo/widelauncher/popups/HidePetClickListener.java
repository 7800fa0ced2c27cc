/*
 * Click listener that passes the clicked view to the setting popup's onMainFeatureHidePetClick
 * handler.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class HidePetClickListener implements View.OnClickListener {
    public final SettingPopup owner;

    public HidePetClickListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMainFeatureHidePetClick(v);
    }
}
