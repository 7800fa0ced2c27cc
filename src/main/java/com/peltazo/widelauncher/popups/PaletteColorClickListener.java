package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Debounced click that passes palette colour taps to the shape click handler.
 */
public final class PaletteColorClickListener extends DebouncedClickListener {

    public final ShapePopup.ShapeClickHandler listener;

    public PaletteColorClickListener(ShapePopup.ShapeClickHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void handleOnClick(View v) {
        listener.onPaletteColorClick(v);
    }
}
