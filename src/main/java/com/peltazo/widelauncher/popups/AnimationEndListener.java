package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class AnimationEndListener extends ViewAnimations.ObjectAnimatorListener
{
	public final FolderPopupView popup;

	public AnimationEndListener(FolderPopupView popup)
	{
		super(null);
		this.popup = popup;
	}

	/**
	 * Android also calls onAnimationEnd after a cancel, so the flags are reset however the animation
	 * stops. The open animation holds closing, so the popup can be closed only once it is open.
	 */
	@Override
	public void onAnimationEnd(Animator animation)
	{
		this.popup.animatorCancelled = false;
		this.popup.closing = false;
	}
}
