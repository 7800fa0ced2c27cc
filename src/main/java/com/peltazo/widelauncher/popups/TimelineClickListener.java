/*
 * Passes each click and its view to SettingPopup.onMainFeatureTimelineClick, keeping only the
 * popup reference and adding no checks.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class TimelineClickListener implements View.OnClickListener {
    public final SettingPopup owner;

    public TimelineClickListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMainFeatureTimelineClick(v);
    }
}
