/*
 * End listener for ItemMenuPopup's show animation. It clears the popup's animator, marks
 * layoutDone and starts a hide that was asked for during the show.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

/**
 * End of ItemMenuPopup's show animation: from now on the menu can be hidden, and a hide asked for meanwhile runs.
 */
public final class MenuCollapseEndListener extends ViewAnimations.TaggedAnimatorListener {
	public final ItemMenuPopup popup;

	public MenuCollapseEndListener(ItemMenuPopup popup) {
		super(null);
		this.popup = popup;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Cleared before startHideAnimation, so the popup no longer holds the finished show
		// animator when a hide starts.
		popup.animator = null;
		popup.layoutDone = true;
		if (popup.pendingDismiss)
			popup.startHideAnimation();
	}
}
