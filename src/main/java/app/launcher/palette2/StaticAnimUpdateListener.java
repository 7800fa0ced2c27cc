/*
 * Passes each animation frame and its TransAnimData tag to TileLayout's static animateTranslation,
 * so it needs no layout instance.
 */
package app.launcher.palette2;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

import com.peltazo.widelauncher.launcher.object.TransAnimData;

public final class StaticAnimUpdateListener extends ViewAnimations.TaggedUpdateListener {

	public StaticAnimUpdateListener(Object tag) {
		super(tag);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		TileLayout.animateTranslation(animation, (TransAnimData)this.tag);
	}
}
