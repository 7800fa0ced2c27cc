/*
 * Click listener that passes the clicked view to the setting popup's onMainFeatureStatusBarClick
 * handler.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class MainFeatureStatusBarClickListener implements View.OnClickListener {
    public final SettingPopup owner;

    public MainFeatureStatusBarClickListener(SettingPopup owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.onMainFeatureStatusBarClick(v);
    }

}
