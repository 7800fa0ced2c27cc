/*
 * Animates PostPhotoPopup's horizontal scroll view from anchorBounds to clipBounds. The position
 * is interpolated linearly by the animated value, and the scale is derived from dragOffset and
 * panelOffset. The view's size stays fixed at clipBounds.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

public final class FolderScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PostPhotoPopup popup;

    public FolderScaleUpdateListener(PostPhotoPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PostPhotoPopup host = this.popup;
        // Frames that arrive after closing has started, or before the scroll view exists, are
        // dropped so the view is not moved again.
        if (host.closing || (host.horzScrollView == null))
            return;
        Float val = (Float) animation.getAnimatedValue();
        // The same linear blend is used as for folders. With anchorBounds.top 0, clipBounds.top
        // 400 and val 0.5, y = 0 + 200 = 200.
        int x = (int)((1f-val)*host.anchorBounds.left) + (int)(val*host.clipBounds.left);
        int y = (int)((1f-val)*host.anchorBounds.top) + (int)(val*host.clipBounds.top);
        // The X and Y scales are computed separately, from dragOffset and panelOffset
        // respectively, so the two axes can start at different factors.
        float scaleX = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1f, host.dragOffset, val, host.dragOffset);
        float scaleY = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1f, host.panelOffset, val, host.panelOffset);
        host.horzScrollView.setScaleX(scaleX);
        host.horzScrollView.setScaleY(scaleY);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(host.clipBounds.width(), host.clipBounds.height());
        param.setMargins(x, y, 0, 0);
        host.horzScrollView.setLayoutParams(param);
    }
}
