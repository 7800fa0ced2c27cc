/*
 * Used by PostItViewerPopup.startHideAnimation: when that animator ends, it clears the popup's
 * animator field and dismisses the popup.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class HideOnAnimationEnd extends ViewAnimations.TaggedAnimatorListener {
    public final PostItViewerPopup popup;

    public HideOnAnimationEnd(PostItViewerPopup popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.animator = null;
        popup.dismiss();
    }
}
