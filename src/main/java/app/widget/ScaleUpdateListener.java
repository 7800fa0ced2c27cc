/*
 * Maps each animated value of a SnowballControl's bounce onto its vertical scale: value 0 gives
 * 0.9 and value 1 gives 1.0, so the control squashes slightly.
 */
package app.widget;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class ScaleUpdateListener extends ViewAnimations.TaggedUpdateListener
{
	public final SnowballControl owner;

	public ScaleUpdateListener(SnowballControl owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		float value = (Float) animation.getAnimatedValue();
		float scale = 0.9f + value * 0.1f;
		owner.setScaleY(scale);
	}
}
