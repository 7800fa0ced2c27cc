/*
 * End listener for a FolderPopupView animation. It clears the closing flag and, unless
 * animatorCancelled is set, finishes closing through closeBySuper.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class PopupAnimatorEndListener extends ViewAnimations.ObjectAnimatorListener {
    public final FolderPopupView owner;

    public PopupAnimatorEndListener(FolderPopupView owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.closing = false;
        if (owner.animatorCancelled) return;
        FolderPopupView.closeBySuper(owner);
    }
}
