/*
 * Drives PagedPopup's scale-in effect by mapping each animator frame to a uniform scale of the
 * body layout, anchored at its bottom center.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.AppLogger;
import app.ui.ViewAnimations;

public final class ScaleAnimationUpdateListener extends ViewAnimations.TaggedUpdateListener
{
	public final PagedPopup owner;

	public ScaleAnimationUpdateListener(PagedPopup owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Frames from an animator other than the popup's current one are ignored, so a replaced
		// animation cannot overwrite the new one's scale; a missing body layout also stops the
		// update.
		if (owner.animator != valueAnimator || owner.bodyLayout == null)
			return;

		float progress = (float)valueAnimator.getAnimatedValue();
		if (AppLogger.canLog)
			AppLogger.writeLog("myScreen", "animation progress : " + progress);

		// Maps progress 0..1 to scale 0.8..1.0; for example, progress 0.5 gives 0.8 + 0.1 = 0.9.
		progress = 0.8f + progress *0.2f;
		// A pivot at the horizontal center and bottom edge makes the body grow upward from the
		// bottom; the width is halved with integer division.
		owner.bodyLayout.setPivotX(owner.getWidth() / 2);
		owner.bodyLayout.setPivotY(owner.getHeight());
		owner.bodyLayout.setScaleX(progress);
		owner.bodyLayout.setScaleY(progress);
	}
}
