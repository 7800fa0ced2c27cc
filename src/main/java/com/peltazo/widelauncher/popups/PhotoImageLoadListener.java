/*
 * Runs when the post photo loads and plays a reveal: the popup's scroll view is sized to its clip
 * area, then shrunk and moved so it first covers the photo in the card. A 250 ms animator then
 * expands it, with RectAnimationListener driving each frame and PhotoRevealEndListener finishing.
 * closeRequested marks a reveal in progress, so a second load result is ignored until it ends.
 */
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
        // Results that arrive while the popup animates or after dismissal are dropped without
        // hiding the loading view.
        if(popup.animating || popup.dismissed) {
            return;
        }
        popup.hideLoadingPopupView();
        Rect anchorBounds = popup.anchorBounds;
        Rect clipBounds = popup.clipBounds;
        if(popup.closeRequested) {
            return;
        }
        popup.closeRequested = true;
        View photo = popup.cardView.findViewById(ViewIds.photo_container);
        popup.horzScrollView = popup.binding.scrollView;
        int[] loc = new int[2];
        popup.getLocationInWindow(loc);
        // top is the popup's own window y, used to turn the photo's window position into
        // popup-relative coordinates.
        int top = loc[1];
        int height = photo.getHeight();
        int width = popup.horzScrollView.getWidth();
        popup.horzScrollView.getLocationInWindow(loc);
        int clipTop = loc[1];
        int clipHeight = popup.horzScrollView.getHeight();
        // Before the photo's frame has a height the reveal can't scale from the card: the photo shows at once.
        if (clipHeight == 0) {
            popup.closeRequested = false;
            popup.contentView.setVisibility(View.VISIBLE);
            return;
        }
        clipBounds.set(0, clipTop, width, clipTop + clipHeight);
        // The same scale is used on both axes: photo height 300 against a clip height of 1200
        // gives 0.25.
        popup.dragOffset = popup.panelOffset = (float) height / clipBounds.height();
        photo.getLocationInWindow(loc);
        int photoWidth = photo.getWidth();
        // l is the clip width at that scale: width 1000 and scale 0.25 give 250, and a photo 400
        // wide then gets left 75 and right 325, centring the scaled view over the photo.
        int l = (int) (width * popup.dragOffset);
        anchorBounds.set(((photoWidth - l) / 2), 0, ((photoWidth - l) / 2) + l, height);
        anchorBounds.offset(loc[0], loc[1] - top);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(clipBounds.width(), clipBounds.height());
        lp.setMargins(anchorBounds.left, anchorBounds.top, 0, 0);
        popup.horzScrollView.setLayoutParams(lp);
        // Pivot at the top-left so scaling keeps the view's margin corner fixed on the anchor
        // rectangle.
        popup.horzScrollView.setPivotX(0);
        popup.horzScrollView.setPivotY(0);
        popup.horzScrollView.setScaleX(popup.dragOffset);
        popup.horzScrollView.setScaleY(popup.panelOffset);
        popup.contentView.setVisibility(View.VISIBLE);
        popup.closeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        popup.closeAnimator.addListener(new PhotoRevealEndListener(popup));
        popup.closeAnimator.addUpdateListener(new RectAnimationListener(popup));
        popup.closeAnimator.setDuration(250);
        popup.closeAnimator.start();
    }
}
