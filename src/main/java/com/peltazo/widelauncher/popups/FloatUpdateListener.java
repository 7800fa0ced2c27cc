/*
 * Feeds each animator frame's float value into PostItViewerPopup.applyAnimationProgress, doing the
 * same work as DelegatingFloatUpdateListener.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class FloatUpdateListener extends ViewAnimations.TaggedUpdateListener
{
	public final PostItViewerPopup owner;
	public FloatUpdateListener(PostItViewerPopup owner) {
		super(null);
		this.owner = owner;
	}

	@Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Failures from the unboxing cast or from the popup's update are caught and dropped, so no
		// exception leaves this callback.
		try {
			float progress = (float)valueAnimator.getAnimatedValue();
			owner.applyAnimationProgress(progress);
		} catch (Throwable ignored) {
		}
	}
}
