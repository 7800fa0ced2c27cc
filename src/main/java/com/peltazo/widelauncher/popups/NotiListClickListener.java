/*
 * Keeps its SettingPopup and hands every click, with the same view, to onMainFeatureNotiListClick,
 * with no state or checks of its own.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

/** Forwards the main-feature notification-list row click to SettingPopup. */
public final class NotiListClickListener implements View.OnClickListener {
    public final SettingPopup owner;

    public NotiListClickListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onMainFeatureNotiListClick(v);
    }
}
