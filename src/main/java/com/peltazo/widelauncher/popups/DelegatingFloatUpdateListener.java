/*
 * Passes each animation frame's float value to PostItViewerPopup.applyAnimationProgress, which
 * applies the visual change.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class DelegatingFloatUpdateListener extends ViewAnimations.TaggedUpdateListener
{
	public final PostItViewerPopup owner;

	public DelegatingFloatUpdateListener(PostItViewerPopup owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Any Throwable is swallowed, whether from unboxing a null or non-Float animated value or
		// from the popup's update, so a bad frame is skipped.
		try {
			float progress = (float)valueAnimator.getAnimatedValue();
			owner.applyAnimationProgress(progress);
		} catch(Throwable ignored) {
		}
	}
}
