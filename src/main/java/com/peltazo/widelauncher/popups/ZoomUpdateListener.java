/*
 * An update listener that applies the animated value as a uniform scale to ItemMenuPopup2's menu
 * panel on both axes.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class ZoomUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final ItemMenuPopup2 popup;

    public ZoomUpdateListener(ItemMenuPopup2 popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames that arrive after the popup is dismissed are ignored, so the panel is not
        // rescaled during or after teardown.
        if (this.popup.dismissed)
            return;
        float scale = ((Float) animation.getAnimatedValue());
        this.popup.menuPanel.setScaleX(scale);
        this.popup.menuPanel.setScaleY(scale);
    }
}
