/*
 * Completes the photo reveal: clears the in-progress flag, and unless the popup is closing, shows
 * the use and share buttons and lets the scroll view fill its parent again.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.ViewAnimations;

public final class PhotoRevealEndListener extends ViewAnimations.ObjectAnimatorListener {
    public final PostPhotoPopup popup;

    public PhotoRevealEndListener(PostPhotoPopup owner) {
        super(null);
        popup = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared before the closing check, so a later image load can start a new reveal even if
        // this one ended during a close.
        popup.closeRequested = false;
        if(popup.closing) {
            return;
        }
        popup.binding.btnUseRoom.setVisibility(View.VISIBLE);
        popup.binding.btnShareRoom.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The new layout params have no margins and match the parent, replacing the clip-sized
        // params set for the reveal.
        popup.horzScrollView.setLayoutParams(lp);
    }
}
