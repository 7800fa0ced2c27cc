package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import util.AnimatorListeners;

public final class PopupAnimatorUpdateListener2 extends AnimatorListeners.TaggedUpdateListener {
    public final SayingPopupView owner;

    public PopupAnimatorUpdateListener2(SayingPopupView owner) {
        super(null);
        this.owner = owner;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float)animation.getAnimatedValue();
        owner.applyAnimationFrame(value);
    }
}
