/*
 * Animator listener that sets a SnowballControl's vertical scale back to 1 when its bounce
 * animation ends, including after cancel.
 */
package app.widget;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class ScaleEndListener extends ViewAnimations.TaggedAnimatorListener
{
	public final SnowballControl owner;

	public ScaleEndListener(SnowballControl owner) {
		super(null);
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		owner.setScaleY(1.f);
	}
}
