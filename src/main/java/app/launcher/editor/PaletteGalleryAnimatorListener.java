/*
 * Per-frame callback for a gallery page animation that passes the animated value, start and end
 * points and extent to applyAnimationFrame for the tagged view, and fades pages other than the
 * current one.
 */
package app.launcher.editor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import app.ui.ViewAnimations;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

public final class PaletteGalleryAnimatorListener extends ViewAnimations.TaggedUpdateListener
{
	public final PaletteGalleryView gallery;
	public final int position;
	public final Point startPoint;
	public final Point endPoint;
	public final int extent;

	public PaletteGalleryAnimatorListener( PaletteGalleryView gallery, View view, int position, Point startPoint, Point endPoint, int extent )
	{
		super(view);
		this.gallery = gallery;
		this.position = position;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.extent = extent;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator)
	{
		View v = (View) tag;
		PaletteGalleryView gallery = this.gallery;

		ObjectAnimator anim = (ObjectAnimator) v.getTag();
		// The view's tag holds the animator that currently owns it, so frames from an animator
		// that has since been replaced are ignored.
		if (anim != animator)
			return;

		float value = (Float) animator.getAnimatedValue();
		gallery.applyAnimationFrame(v, position, value, startPoint, endPoint, (float)extent);

		if (position != gallery.currentPage)
		{
			View child = gallery.createPageView(position);
			// Alpha equals the animated value, so a value of 0.25 gives a quarter-opaque page.
			child.setAlpha(value);
		}
	}

}
