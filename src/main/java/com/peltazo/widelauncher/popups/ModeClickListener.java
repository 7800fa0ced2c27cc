/*
 * Debounced click handler that sets the photo list's sort order from its mode and then calls
 * loadPosts(true).
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ModeClickListener extends DebouncedClickListener {
    public final int mode;
    public final PhotoListPopupView owner;

    public ModeClickListener(PhotoListPopupView owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View view) {
        // Mode 0 picks "R", mode 1 picks "H", and any other value, negative ones included, falls
        // back to "B".
        switch (mode) {
            case 0:
                owner.sortOrder = "R";
                owner.loadPosts(true);
                break;
            case 1:
                owner.sortOrder = "H";
                owner.loadPosts(true);
                break;
            default:
                owner.sortOrder = "B";
                owner.loadPosts(true);
                break;
        }
    }
}
