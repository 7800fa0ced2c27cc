/*
 * Like PaletteAnimEndListener, it lets finishAnimation decide from the animation's own
 * TransAnimData, but on success it reports the end for the view of a separate target
 * TransAnimData, so one animation can complete another view.
 */
package app.launcher.palette2;

import android.animation.Animator;

import app.ui.ViewAnimations;

import com.peltazo.widelauncher.launcher.object.TransAnimData;

public final class PaletteTargetAnimEndListener extends ViewAnimations.TaggedAnimatorListener {

	public final TileLayout palette;

	public final TransAnimData targetData;


	public PaletteTargetAnimEndListener(TileLayout palette, TransAnimData data, TransAnimData targetData) {
		super(data);

		this.palette = palette;
		this.targetData = targetData;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		TransAnimData animData = (TransAnimData)this.tag;

		if(!palette.finishAnimation(animData))
			return;
		palette.onViewAnimationEnd((targetData).getView());
	}
}
