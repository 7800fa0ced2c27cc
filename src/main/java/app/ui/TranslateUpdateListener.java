package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

final public class TranslateUpdateListener extends ViewAnimations.TaggedUpdateListener
{
    public final ViewTranslator owner;



    /*
     * [ 생성자 ] 이동 상태 객체 지정
     */
    public TranslateUpdateListener(ViewTranslator animState)
    {
        super(null);

        this.owner = animState;
    }



    /*
     * [ 오버라이드: ValueAnimator.AnimatorUpdateListener ] - 애니메이션 상태 변화 콜백
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // 애니메이션 중지 검사
        if (this.owner.animator == null)
            return;

        // 현재 진행 비율 추출
        float ratio = (float)valueAnimator.getAnimatedValue();
        float nerRatio = 1.0f - ratio;

        // 선형 보간으로 현재 위치 지정
        float newAxisX = this.owner.startX * nerRatio + this.owner.endX * ratio;
        float newAxisY = this.owner.startY * nerRatio + this.owner.endY * ratio;

        // 애니메이션 적용
        View view = this.owner.view;
        view.setTranslationX(newAxisX);
        view.setTranslationY(newAxisY);
    }
}
