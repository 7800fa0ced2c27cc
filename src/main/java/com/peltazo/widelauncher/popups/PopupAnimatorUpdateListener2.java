package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class PopupAnimatorUpdateListener2 extends ViewAnimations.TaggedUpdateListener {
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
