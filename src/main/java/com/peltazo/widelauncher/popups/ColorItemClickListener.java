/*
 * Applies the tapped cell's color through the popup reached from its view holder.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class ColorItemClickListener extends DebouncedClickListener {
    public final SingleColorPickerPopup.ColorViewHolder holder;

    public ColorItemClickListener(SingleColorPickerPopup.ColorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void handleOnClick(View v) {
        // Taps are ignored while the popup's color list is disabled, so no color is applied then.
        if (!holder.getPopup().colorList.isEnabled()) return;

        holder.getPopup().applyColor(holder.colorValue);
    }
}
