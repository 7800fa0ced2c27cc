/*
 * Scales RoomSelectPopup's body layout by each animated value, pivoting at one fifth of the
 * popup's width and at its bottom edge. Updates from any animator other than the popup's current
 * one are ignored, as are updates when the body layout is null.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.AppLogger;
import app.ui.ViewAnimations;

public final class ScaleAnimationListener extends ViewAnimations.TaggedUpdateListener {
	public final RoomSelectPopup screen;

	public ScaleAnimationListener(RoomSelectPopup screen) {
		super(null);
		this.screen = screen;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		final RoomSelectPopup screen = this.screen;
		// Drops updates from a superseded animator, so an older animation cannot overwrite the
		// current scale.
		if (screen.animator != animator) {
			return;
		}
		if (screen.bodyLayout == null) {
			return;
		}
		float val = (Float)animator.getAnimatedValue();
		if (AppLogger.canLog) {
			AppLogger.writeLog("myScreen", "animation progress : " + val);
		}
		// Integer division sets the pivot: a 1000px-wide popup pivots at x = 200, at its bottom
		// edge.
		screen.bodyLayout.setPivotX((float)(screen.getWidth()/5));
		screen.bodyLayout.setPivotY((float)screen.getHeight());
		screen.bodyLayout.setScaleX(val);
		screen.bodyLayout.setScaleY(val);
	}
}
