package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * Forwards clicks to the handler's onEditrClick through the DebouncedClickListener base.
 */
public final class EditClickListener extends DebouncedClickListener {
    public final RoomStylePopup.ShapeClickHandler handler;

    public EditClickListener(RoomStylePopup.ShapeClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handleOnClick(View v) {
        handler.onEditrClick(v);
    }
}
