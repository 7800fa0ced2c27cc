/*
 * Passes a debounced click to the rectangle-shape handler of an IconPackPopup2 settings view
 * holder.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ShapeRectangleClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder target;
    public ShapeRectangleClickListener(IconPackPopup2.SettingsViewHolder target) {
        this.target = target;
    }

    @Override
    public final void handleOnClick(View view){
        // The holder is fixed at construction, so each listener serves a single settings row.
        target.onClickShapeRectangle(view);
    }
}
