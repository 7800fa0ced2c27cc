/*
 * Debounced listener for ReviewPopup's buttons. Each instance carries a fixed index given at
 * construction, and the click is handled by the popup's onOKClick or onCancelClick.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Routes a button click by index: 0 is OK, and every other value is Cancel.
 */
public final class ReviewButtonClickListener extends DebouncedClickListener {
    /**
     * Fixed at construction, one listener instance per button; for example, index 2 still takes
     * the cancel path.
     */
    public final int index;
    public final ReviewPopup popup;

    public ReviewButtonClickListener(ReviewPopup reviewPopup, int i) {
        super();
        this.index = i;
        this.popup = reviewPopup;
    }

    @Override // app.ui.DebouncedClickListener
    public final void handleOnClick(View view) {
        switch (this.index) {
            case 0:
                this.popup.onOKClick(view);
                return;
            default:
                this.popup.onCancelClick(view);
                return;
        }
    }
}
