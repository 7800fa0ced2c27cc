package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Forwards clicks to the handler's background action through the DebouncedClickListener base.
 */
public final class BackgroundClickListener extends DebouncedClickListener {
    public final RoomStylePopup.ShapeClickHandler handler;

    public BackgroundClickListener(RoomStylePopup.ShapeClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handleOnClick(View v) {
        handler.onBgClick(v);
    }
}
