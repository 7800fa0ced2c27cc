/*
 * Moves PostPhotoPopup's horizontal scroll view from anchorBounds toward clipBounds as a value
 * animator advances. Each frame interpolates the left and top margins linearly by the animated
 * fraction, scales the view using dragOffset and panelOffset, and replaces its layout params with
 * the clip size. Frames are skipped while closing or when the view is null.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

public final class RectAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final public PostPhotoPopup target;

    public RectAnimationListener(PostPhotoPopup target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (target.closing || target.horzScrollView == null) return;
        // The animator must produce Float values, or this cast fails.
        Float fraction = (Float) animation.getAnimatedValue();
        // Each term is truncated separately; with anchor left 100, clip left 300 and fraction 0.25
        // the margin is 75 + 75 = 150.
        int left = (int) ((1 - fraction) * target.anchorBounds.left) + (int) (fraction * target.clipBounds.left);
        int top = (int) ((1 - fraction) * target.anchorBounds.top) + (int) (fraction * target.clipBounds.top);

        float scaleX = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1.0F, target.dragOffset, fraction, target.dragOffset);
        float scaleY = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1.0F, target.panelOffset, fraction, target.panelOffset);
        target.horzScrollView.setScaleX(scaleX);
        target.horzScrollView.setScaleY(scaleY);

        // Width and height stay at the clip size; only the margins move.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(target.clipBounds.width(), target.clipBounds.height());
        param.setMargins(left, top, 0, 0);
        target.horzScrollView.setLayoutParams(param);
    }
}
