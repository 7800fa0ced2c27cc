package app.ui;

import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;

final public class BounceEndListener extends ViewAnimations.TaggedAnimationListener
{
    public final float bounceDistance;



    /*
     * [ 생성자 ] 대상 뷰 정보와 바운스 거리 지정
     */
    public BounceEndListener(Pair<View, Integer> data, float bounceDistance)
    {
        // The Pair is passed as the tag and read back in onAnimationEnd.
        super(data);

        this.bounceDistance = bounceDistance;
    }



    /*
     * [ 이벤트 콜백 ] 애니메이션 종료 시 바운스 효과를 다시 시작
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        @SuppressWarnings("unchecked")
        Pair<View, Integer> data = (Pair<View, Integer>)this.tag;

        // Restarting on every end makes the bounce repeat with the same view, value and distance.
        ViewAnimations.startBounceEffect(data.first, data.second, this.bounceDistance);
    }
}
