package app.ui;

import android.view.animation.Animation;

/**
 * A null tag skips notification; any other tag must implement ViewAnimationEndListener, or the
 * cast throws.
 */
final public class ViewAnimationEndListener2 extends ViewAnimations.TaggedAnimationListener
{
    /*
     * [ 생성자 ] 통지 대상 지정
     */
    public ViewAnimationEndListener2(Object tag)
    {
        super(tag);
    }



    /*
     * [ 이벤트 콜백 ] 애니메이션 종료 시 통지 대상에 전달
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // 이벤트 처리
        if (this.tag != null)
            ((ViewAnimationEndListener)this.tag).onViewAnimationEnd();
    }
}
