/*
 * Debounced click handler that maps a fixed action code, given at construction, to one of three
 * FilterPopup callbacks.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class CaptureModeClickListener extends DebouncedClickListener {
    public final int action;
    public final FilterPopup owner;

    public CaptureModeClickListener(FilterPopup owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void handleOnClick(View v) {
        // 0 calls onOriginalClick and 1 calls onFitScreenClick; any other value, not only 2, falls
        // to onCaptureClick.
        switch (action) {
        case 0:
            owner.onOriginalClick(v);
            break;
        case 1:
            owner.onFitScreenClick(v);
            break;
        default:
            owner.onCaptureClick(v);
            break;
        }
    }

}
