package app.ui;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewTranslator
{
    public final View view;

    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;
    public final long duration;

    public ObjectAnimator animator;



    /*
     * [ 생성자 ] 현재 위치에서 목표 위치까지의 이동 설정
     */
    public ViewTranslator(View view, float endX, float endY)
    {
        this.view = view;


        // The start position is captured at construction, not in start(), so a later start()
        // animates from this point.
        this.startX = view.getX();
        this.startY = view.getY();

        this.endX = endX;
        this.endY = endY;

        this.duration = 200;
    }



    /*
     * [ 애니메이션 종료 ] 애니메이터 참조 해제
     */
    public void clearAnimator()
    {
        this.animator = null;
    }



    /*
     * [ 애니메이션 취소 ] 진행 중인 애니메이션을 중지
     */
    public void cancel()
    {
        // 애니메이션 확인
        if (this.animator == null)
            return;


        // 객체 해제
        ObjectAnimator anime = this.animator;
        // Cleared before cancel() so that the listeners triggered by cancelling see the animation
        // as stopped.
        this.animator = null;

        // 애니메이션 종료
        anime.cancel();
    }



    /*
     * [ 애니메이션 시작 ] 새 애니메이터를 만들어 시작
     */
    public void start()
    {
        // 애니메이션 설정
        this.animator = new ObjectAnimator();
        // No property name is set; the view moves only through TranslateUpdateListener.
        this.animator.setTarget(this.view);
        this.animator.setFloatValues(0, 1);
        this.animator.setDuration(this.duration);
        this.animator.addUpdateListener(new TranslateUpdateListener(this));
        this.animator.addListener(new TranslateEndListener(this));

        // 애니메이션 시작
        this.animator.start();
    }
}
