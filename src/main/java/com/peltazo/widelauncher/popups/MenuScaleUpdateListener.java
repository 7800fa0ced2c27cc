/*
 * Per-frame update listener that copies the animator's float value to both scale axes of
 * ItemMenuPopup's llMenuPanel, so the panel scales evenly.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

/**
 * Scales ItemMenuPopup's menu panel as it hides, from the animated value.
 */
public final class MenuScaleUpdateListener extends ViewAnimations.TaggedUpdateListener {
	public final ItemMenuPopup popup;

	public MenuScaleUpdateListener(ItemMenuPopup popup) {
		super(null);
		this.popup = popup;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		// Frames arriving after dismissal are skipped, so a closed popup's views aren't touched.
		if (popup.dismissed)
			return;
		// The animator must produce Float values, such as from ValueAnimator.ofFloat, or the cast
		// throws.
		float scale = (Float) animator.getAnimatedValue();
		popup.binding.llMenuPanel.setScaleX(scale);
		popup.binding.llMenuPanel.setScaleY(scale);
	}
}
