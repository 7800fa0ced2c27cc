package app.ui;

import android.animation.Animator;

final public class TranslateEndListener extends ViewAnimations.TaggedAnimatorListener
{
    public final ViewTranslator owner;



    /*
     * [ 생성자 ] 이동 상태 객체 지정
     */
    public TranslateEndListener(ViewTranslator animState)
    {
        super(null);

        this.owner = animState;
    }



    /*
     * [ 오버라이드: Animator.AnimatorListener ] - 애니메이션이 끝난 이벤트를 통지
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        // 애니메이션 중지 검사
        if (this.owner.animator == null)
            return;

        // 애니메이터 해제
        this.owner.clearAnimator();
    }
}
