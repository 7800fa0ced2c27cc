/*
 * Force-dismisses the ItemMenuPopup2 when the animation it listens to ends; it passes a null tag
 * to its base class.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class FolderAnimationEndListener extends ViewAnimations.TaggedAnimatorListener {
    public final ItemMenuPopup2 popup;

    public FolderAnimationEndListener(ItemMenuPopup2 itemMenuPopup2) {
        super(null);
        this.popup = itemMenuPopup2;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.popup.forceDismiss();
    }
}
