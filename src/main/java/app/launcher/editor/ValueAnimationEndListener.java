/*
 * At the end of the page-change animation, returns the screenshot view and the scroll view to full
 * opacity and zero offset and releases the screenshot bitmap.
 */
package app.launcher.editor;

import android.animation.Animator;

import app.ui.ViewAnimations;

/**
 * 페이지 전환 애니메이션이 끝나면, Screenshot이미지와 실시간화면, 2장의 view를 원래대로 되돌리는 Listener
 */
public final class ValueAnimationEndListener extends ViewAnimations.TaggedAnimatorListener
{
    public final RoomScreen petRoom;

    public ValueAnimationEndListener(RoomScreen this_)
    {
        super(null);
        this.petRoom = this_;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Ends of any animator other than the room's current screenshot animator are ignored, so
        // an older animation finishing cannot reset views a newer one is moving.
        if(petRoom.screenshotAnimator != animator)
            return;
        petRoom.screenshotAnimator = null;
        petRoom.screenshotView.setImageBitmap(null);
        petRoom.screenshotView.setAlpha(1f);
        petRoom.screenshotView.setTranslationX(0);
        petRoom.scrollView.setAlpha(1f);
        petRoom.scrollView.setTranslationX(0);
    }
}
