package app.ui;

import android.animation.Animator;
import android.view.View;

/**
 * The object must be a View. INVISIBLE keeps its layout space, unlike GONE.
 */
final public class HideViewEndListener extends ViewAnimations.ObjectAnimatorListener
{
    /*
     * [ 생성자 ] 숨길 뷰 지정
     */
    public HideViewEndListener(Object object)
    {
        super(object);
    }



    /*
     * [ 콜백 ] 애니메이션 종료 시 뷰를 숨김
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        ((View)this.getObject()).setVisibility(View.INVISIBLE);
    }
}
