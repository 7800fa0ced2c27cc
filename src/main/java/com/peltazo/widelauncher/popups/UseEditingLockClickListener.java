/*
 * Keeps only its SettingPopup and calls onUseEditingLockClick with the clicked view on every
 * click, with no checks of its own.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

/** Forwards the editing-lock switch click to SettingPopup. */
public final class UseEditingLockClickListener implements View.OnClickListener {
    public final SettingPopup owner;

    public UseEditingLockClickListener(SettingPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onUseEditingLockClick(v);
    }
}
