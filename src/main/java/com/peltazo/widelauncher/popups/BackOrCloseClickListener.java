/*
 * Click listener that routes a tap to a NavPopupView: mode 0 calls onClickBack, and any other mode
 * calls onClickClose.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class BackOrCloseClickListener extends DebouncedClickListener {
    public final int mode;
    public final NavPopupView handler;
    public BackOrCloseClickListener(NavPopupView handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void handleOnClick(View v) {
        // Only 0 is special; every other value, including negatives, falls through to close.
        switch (mode) {
            case 0: handler.onClickBack(v); break;
            default: handler.onClickClose(v); break;
        }
    }
}
