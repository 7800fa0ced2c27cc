/*
 * Passes a debounced click to the round-shape handler of an IconPackPopup2 settings view holder.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ShapeRoundClickListener extends DebouncedClickListener {
    public final IconPackPopup2.SettingsViewHolder target;
    public ShapeRoundClickListener(IconPackPopup2.SettingsViewHolder target) {
        this.target = target;
    }

    @Override
    public final void handleOnClick(View view){
        // No state is kept beyond the target holder.
        target.onClickShapeRound(view);
    }
}
