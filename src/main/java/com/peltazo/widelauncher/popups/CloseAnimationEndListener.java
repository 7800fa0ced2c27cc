/*
 * An end listener for a PostPhotoPopup close animation that finishes the close once the animation
 * stops.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class CloseAnimationEndListener extends ViewAnimations.ObjectAnimatorListener {
    public final PostPhotoPopup popup;

    public CloseAnimationEndListener(PostPhotoPopup popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Both flags are cleared before superClosePopupView runs, so the final close never sees
        // the popup as still animating or waiting to close.
        this.popup.closeRequested = false;
        this.popup.animating = false;
        PostPhotoPopup.superClosePopupView(this.popup);
    }
}
