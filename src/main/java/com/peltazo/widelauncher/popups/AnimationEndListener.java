package com.peltazo.widelauncher.popups;

import android.animation.Animator;

import util.AnimationUtil;

public final class AnimationEndListener extends AnimationUtil.ObjectAnimatorListener
{
	public final FolderPopupView popup;

	public AnimationEndListener(FolderPopupView popup)
	{
		super(null);
		this.popup = popup;
	}

	/**
	 * Android also calls onAnimationEnd after a cancel, so the flag is reset however the animation
	 * stops.
	 */
	@Override
	public void onAnimationEnd(Animator animation)
	{
		this.popup.animatorCancelled = false;
	}
}
