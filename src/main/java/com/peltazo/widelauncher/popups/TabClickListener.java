/*
 * Routes a ColorPickerPopup tab click by the index given at construction. Index 0 goes to the
 * first tab, 1 goes to the second, and any other value goes to auto colour.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class TabClickListener extends DebouncedClickListener {
    public final int index;
    public final ColorPickerPopup popup;

    public TabClickListener(ColorPickerPopup colorPickerPopup, int i) {
        super();
        this.index = i;
        this.popup = colorPickerPopup;
    }

    @Override // app.ui.DebouncedClickListener
    public final void handleOnClick(View view) {
        switch (this.index) {
            case 0:
                this.popup.onTabFirstClick(view);
                return;
            case 1:
                this.popup.onTabSecondClick(view);
                return;
            default:
                this.popup.onAutoColorClick(view);
                return;
        }
    }
}
