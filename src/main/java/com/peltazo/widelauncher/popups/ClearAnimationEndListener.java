/*
 * When an animation ends, sets the PostItViewerPopup's animator field to null so the popup stops
 * pointing at the finished animator; the tag passed to the base listener is null.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class ClearAnimationEndListener extends ViewAnimations.TaggedAnimatorListener
{
	public final PostItViewerPopup owner;

	public ClearAnimationEndListener(PostItViewerPopup owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		owner.animator = null;
	}
}
