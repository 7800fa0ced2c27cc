/*
 * Per-frame update for a screen overscroll view that drives its fade, alpha = 0.4 × (1 − value),
 * and its sideways offset from the animated value.
 */
package app.launcher.editor;

import android.animation.ValueAnimator;
import android.view.View;

import app.ui.ViewAnimations;

public final class PaletteWobbleListener extends ViewAnimations.TaggedUpdateListener
{
	public final RoomScreen screen;

	public PaletteWobbleListener( RoomScreen screen, View view )
	{
		super(view);
		this.screen = screen;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		View v = (View) tag;
		float value = (Float) animator.getAnimatedValue();

		v.setAlpha(0.4f * (1 - value));
		// For a 200-pixel-wide view, value 0.1 gives 80 pixels, 0.5 gives 0 and 1 gives 100; the
		// left overscroll view moves the same distance in the negative direction.
		float tx = v.getWidth() * Math.abs(value - 0.5f);
		if (v == screen.leftOverscrollView)
			tx *= -1;
		v.setTranslationX(tx);
	}
}
