/*
 * Forwards clicks on the main-feature hide-badge view to the setting popup's
 * onMainFeatureHideBadgeClick, passing the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class MainFeatureHideBadgeClickListener implements View.OnClickListener {
    public final SettingPopup owner;
    public MainFeatureHideBadgeClickListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMainFeatureHideBadgeClick(v);
    }
}
