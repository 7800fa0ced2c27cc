/*
 * Ends a TileLayout translation: when the animation finishes, finishAnimation is called with the
 * tagged TransAnimData, and only a true result leads to onViewAnimationEnd for that data's view.
 */
package app.launcher.palette2;

import android.animation.Animator;

import app.ui.ViewAnimations;

import com.peltazo.widelauncher.launcher.object.TransAnimData;

public final class PaletteAnimEndListener extends ViewAnimations.TaggedAnimatorListener {

	public final TileLayout palette;


	public PaletteAnimEndListener(TileLayout palette, TransAnimData data) {
		super(data);

		this.palette = palette;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		TransAnimData animData = (TransAnimData)this.tag;

		if(!palette.finishAnimation(animData))
			return;
		palette.onViewAnimationEnd((animData).getView());
	}
}
