package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.ViewIds;

import app.launcher.ui.ImageLoadListener;

public final class PhotoImageLoadListener implements ImageLoadListener {
    public final PostPhotoPopup popup;

    public PhotoImageLoadListener(PostPhotoPopup owner) {
        popup = owner;
    }

    @Override
    public void onImageLoadResult(boolean success, Drawable drawable) {
        PostPhotoPopup m = popup;
        // Load results that arrive during an animation or after dismissal are ignored.
        if(m.animating || m.dismissed) {
            return;
        }
        m.hideLoadingPopupView();
        Rect anchorBounds = m.anchorBounds;
        Rect clipBounds = m.clipBounds;
        // closeRequested stops the reveal from starting twice. PhotoRevealEndListener clears it.
        if(m.closeRequested) {
            return;
        }
        m.closeRequested = true;
        View photo = m.cardView.findViewById(ViewIds.photo_container);
        m.horzScrollView = m.binding.scrollView;
        int[] loc = new int[2];
        m.getLocationInWindow(loc);
        int top = loc[1];
        int height = photo.getHeight();
        int width = m.horzScrollView.getWidth();
        m.horzScrollView.getLocationInWindow(loc);
        int clipTop = loc[1];
        int clipHeight = m.horzScrollView.getHeight();
        // Before the photo's frame has a height the reveal can't scale from the card: the photo shows at once.
        if (clipHeight == 0) {
            m.closeRequested = false;
            m.contentView.setVisibility(View.VISIBLE);
            return;
        }
        clipBounds.set(0, clipTop, width, clipTop + clipHeight);
        // The scale is the photo height divided by the clip height. For example, 300 / 900 gives
        // 0.333, used for both X and Y.
        m.dragOffset = m.panelOffset = (float) height / clipBounds.height();
        photo.getLocationInWindow(loc);
        int photoWidth = photo.getWidth();
        int l = (int) (width * m.dragOffset);
        anchorBounds.set(((photoWidth - l) / 2), 0, ((photoWidth - l) / 2) + l, height);
        // Moved into popup-relative coordinates by subtracting the popup's window top.
        anchorBounds.offset(loc[0], loc[1] - top);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(clipBounds.width(), clipBounds.height());
        lp.setMargins(anchorBounds.left, anchorBounds.top, 0, 0);
        m.horzScrollView.setLayoutParams(lp);
        // A top-left pivot makes the scaled view grow from its margin point.
        m.horzScrollView.setPivotX(0);
        m.horzScrollView.setPivotY(0);
        m.horzScrollView.setScaleX(m.dragOffset);
        m.horzScrollView.setScaleY(m.panelOffset);
        m.contentView.setVisibility(View.VISIBLE);
        m.closeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        m.closeAnimator.addListener(new PhotoRevealEndListener(m));
        m.closeAnimator.addUpdateListener(new RectAnimationListener(m));
        m.closeAnimator.setDuration(250);
        m.closeAnimator.start();
    }
}
