/*
 * Passes a debounced click to the "original shape" handler of an IconPackPopup2 settings holder.
 * Its counterparts for the rectangle and round shapes follow the same pattern.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ShapeOriginalClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder target;
    public ShapeOriginalClickListener(IconPackPopup2.SettingsViewHolder target) {
        this.target = target;
    }

    @Override
    public final void handleOnClick(View view){
        // The View is passed along as it was received, and any work happens in the holder.
        target.onClickShapeOriginal(view);
    }
}
