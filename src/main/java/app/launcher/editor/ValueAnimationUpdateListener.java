/*
 * On each frame, slides the screenshot out and the live scroll view in across the screenshot's
 * width, scaled by the direction stored as the tag, cross-fading the two views as it goes.
 */
package app.launcher.editor;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

/**
 * 페이지 전환시, Screenshot이미지와 실시간화면, 2장의 view를 이동시키는 Listener
 */
public final class ValueAnimationUpdateListener extends ViewAnimations.TaggedUpdateListener
{
    public final RoomScreen petRoom;

    public ValueAnimationUpdateListener(RoomScreen this_, Integer dir)
    {
        super(dir);
        this.petRoom = this_;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if(petRoom.screenshotAnimator != animation)
            return;

        int dir = (Integer) tag;
        // With ratio 0.5, dir 1 and a 1000 px wide screenshot, the screenshot has alpha 0.75 and
        // offset +500 while the scroll view has alpha 0.75 and offset -500; at ratio 1 the scroll
        // view is at offset 0 with full alpha.
        float ratio = (Float)animation.getAnimatedValue();
        petRoom.screenshotView.setAlpha(1f - ratio * 0.5f);
        petRoom.screenshotView.setTranslationX(petRoom.screenshotView.getWidth()*ratio* dir);
        petRoom.scrollView.setAlpha(0.5f+ratio*0.5f);
        petRoom.scrollView.setTranslationX((1-ratio)* petRoom.screenshotView.getWidth() * -dir);
    }
}
