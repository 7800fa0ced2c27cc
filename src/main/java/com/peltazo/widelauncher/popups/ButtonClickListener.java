/*
 * Debounced click listener that sends a SingleColorPickerPopup button to its handler by a fixed
 * index: 0 confirms, 1 cancels, and any other index is handled as a color-group click.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ButtonClickListener extends DebouncedClickListener {
    public final int index;
    public final SingleColorPickerPopup owner;
    public ButtonClickListener(SingleColorPickerPopup owner, int index) { super(); this.index = index; this.owner = owner; }
    @Override
    public final void handleOnClick(View v) {
        switch (index) {
            case 0: { owner.onOKClick(v); break; }
            case 1: { owner.onBtnCancel(v); break; }
            default: { owner.onColorGroupClick(v); break; }
        }
    }
}
