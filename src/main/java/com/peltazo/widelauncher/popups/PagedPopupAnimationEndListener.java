/*
 * End listener for a PagedPopup animator. When the popup's current animator finishes, it clears
 * it, resets bodyLayout's scale and schedules DispatchEventCompletionListener on a delayed
 * command.
 */
package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class PagedPopupAnimationEndListener extends ViewAnimations.TaggedAnimatorListener
{
	public final PagedPopup owner;

	public PagedPopupAnimationEndListener(PagedPopup owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Ignores the end of an animator that has since been replaced on the popup.
		if (owner.animator != animator)
			return;

		// Cleared so the popup sees no animation running.
		owner.animator = null;
		// Resetting to 1 also covers an animation that ended part-way, since cancel calls
		// onAnimationEnd too.
		owner.bodyLayout.setScaleX(1);
		owner.bodyLayout.setScaleY(1);

		// Restores full scale, then dispatches the event after a 1000 ms delay.
		owner.executeDelayedCommand(1000, new DispatchEventCompletionListener(this));
	}
}
