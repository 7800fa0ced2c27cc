/*
 * Forwards each ValueAnimator frame, with the TransAnimData given as its tag, to the owning
 * TileLayout's animateTranslation.
 */
package app.launcher.palette2;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

import com.peltazo.widelauncher.launcher.object.TransAnimData;

public final class PaletteAnimUpdateListener extends ViewAnimations.TaggedUpdateListener {

	public final TileLayout palette;


	public PaletteAnimUpdateListener(TileLayout palette, TransAnimData data) {
		super(data);

		this.palette = palette;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		palette.animateTranslation(animation, (TransAnimData)this.tag);
	}
}
