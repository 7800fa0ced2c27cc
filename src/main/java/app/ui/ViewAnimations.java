package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 뷰 애니메이션을 조절하는 유틸 클래스
 */

public class ViewAnimations {

    /**
     * 애니메이션 listener 용 argument 를 받는 버전.
     */
    public static abstract class TaggedViewAnimationEndListener implements ViewAnimationEndListener {
        /**
         * Fixed when the listener is built; subclasses read it in onViewAnimationEnd to get the
         * value they were created with.
         */
        public final Object tag;

        public TaggedViewAnimationEndListener(Object tag) {
            this.tag = tag;
        }

        @Override
        abstract public void onViewAnimationEnd();
    }

    /**
     * AnimatorListener 에 argument를 넘기기 위해 사용 필요.
     */
    public static abstract class TaggedAnimatorListener implements Animator.AnimatorListener {
        /**
         * Start, repeat and cancel are no-ops here, so subclasses only write onAnimationEnd. An
         * Animator also calls end after a cancel, so that code runs either way.
         */
        public final Object tag;

        public TaggedAnimatorListener(Object tag) {
            this.tag = tag;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * AnimatorUpdateListener 에 argument를 넘기기 위해 사용 필요.
     */
    public static abstract class TaggedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Holds a fixed value that the onAnimationUpdate code in a subclass reads on every frame.
         */
        public final Object tag;

        public TaggedUpdateListener(Object tag) {
            this.tag = tag;
        }
    }

    /**
     * AnimationLIstener 에 argument를 넘기기 위해 사용 필요.
     */
    public static abstract class TaggedAnimationListener implements Animation.AnimationListener {
        /**
         * Not final, and the no-arg constructor leaves it null, so onAnimationEnd code must allow
         * for a null tag.
         */
        public Object tag;

        public TaggedAnimationListener() {

        }

        public TaggedAnimationListener(Object tag) {
            this.tag = tag;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public static abstract class ObjectAnimatorListener implements Animator.AnimatorListener {
        /**
         * Same no-op start, repeat and cancel as TaggedAnimatorListener. The target travels as a
         * plain Object, so subclasses cast it back, for example to View.
         */
        public final Object object;

        public ObjectAnimatorListener(Object object) {
            this.object = object;
        }

        public Object getObject() {
            return object;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * Animation 끝난 이후에 해당 뷰를 리사이클러에 추가 하기 위한 listener
     */
    public static class GarbageViewListener implements Animation.AnimationListener {
        public View view;

        public GarbageViewListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Gives the view to the recycler once the fade ends. The field is then cleared so the
            // listener no longer holds the view, which makes it single-use.
            GarbageViewRecycler.getInstance().addGarbageView(view);
            view = null;        // Memory Leak 을 위해 거비지 콜렉션을 유도함
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Animation 끝난 이후에 해당 뷰를 숨기기 위한 리스너
     */
    public static class HideAnimationListener implements Animation.AnimationListener {
        public View view;

        public HideAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A second end callback finds view already null and returns, so the view is hidden
            // only once.
            if (view == null) {
                return;
            }

            view.clearAnimation();
            // INVISIBLE keeps the view's layout space, unlike GONE.
            view.setVisibility(View.INVISIBLE);

            view = null;        // Memory Leak 을 위해 거비지 콜렉션을 유도함
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     *  뷰를 이동시키는 애니메이션 수행
     * @param show      나타나게 할지 사라지게 할지 여부
     * @param view      애니메이션 대상 뷰
     * @param startRatioX x 축으로 시작 비율
     * @param startRatioY y 축으로 시작 비율
     * @param endListener   애니메이션이 끝난 시점을 알려주는 리스너
     */
    public static void moveView(boolean show, View view, float startRatioX, float startRatioY, ViewAnimationEndListener endListener) {
        // Uses a 300 ms length and no start offset.
        moveView(show, view, startRatioX, startRatioY, 300, endListener);
    }

    /**
     *  뷰를 이동시키는 애니메이션 수행
     * @param show      나타나게 할지 사라지게 할지 여부
     * @param view      애니메이션 대상 뷰
     * @param startRatioX x 축으로 시작 비율
     * @param startRatioY y 축으로 시작 비율
     * @param duration  애니메이션 소요시간
     * @param endListener   애니메이션이 끝난 시점을 알려주는 리스너
     */
    public static void moveView(boolean show, View view, float startRatioX, float startRatioY, long duration, ViewAnimationEndListener endListener) {
        moveView(show, view, startRatioX, startRatioY, duration, 0, endListener);
    }

    public static void moveView(boolean show, View view, float startRatioX, float startRatioY, long duration, long delay, ViewAnimationEndListener endListener) {
        // Ratios are fractions of the view's own size. For example, startRatioX 1.0 on showing
        // starts one full width to the right and slides to the layout position. Hiding runs the
        // same path in reverse.
        AnimationSet as_move = new AnimationSet(true);
        Animation anim_move;

        if (show) {
            // Made visible before starting so the slide-in is drawn. Hiding does not change
            // visibility here, and without fillAfter the view returns to its layout position at
            // the end, so callers hide it in endListener.
            view.setVisibility(View.VISIBLE);

            anim_move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startRatioX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioY, Animation.RELATIVE_TO_SELF, 0.0f);
            anim_move.setInterpolator(new AccelerateInterpolator());
        } else {
            anim_move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioY);
            anim_move.setInterpolator(new DecelerateInterpolator());
        }

        if (endListener != null) {
            // The listener goes on the inner TranslateAnimation, not the set, and is skipped when
            // endListener is null.
            anim_move.setAnimationListener(new TaggedAnimationListener(endListener){
                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewAnimationEndListener)tag).onViewAnimationEnd();
                }
            });
        }

        anim_move.setDuration(duration);
        // The start offset delays the slide after startAnimation; the view sits in place until
        // then.
        anim_move.setStartOffset(delay);

        as_move.addAnimation(anim_move);
        view.startAnimation(as_move);
    }

    /**
     * 뷰를 이동시키고 애니메이션이 끝났을 때 리스너를 호출하는 함수
     * @param show          나타나게 할지 사라지게 할지 여부
     * @param view          애니메이션 대상 뷰
     * @param startRatioX   x 축으로 시작 비율
     * @param startRatioY   y 축으로 시작 비율
     * @param duration      애니메이션 소요시간
     * @param endListener   애니메이션이 끝났을 때  호출되는 리스너
     */
    public static void moveAndHideView(boolean show, View view, float startRatioX, float startRatioY, long duration, ViewAnimationEndListener endListener) {
        // Same as moveView: no start offset, and no hiding is done here.
        moveAndHideView(show, view, startRatioX, startRatioY, duration, 0, endListener);
    }

    public static void moveAndHideView(boolean show, View view, float startRatioX, float startRatioY, long duration, long delay, ViewAnimationEndListener endListener) {
        AnimationSet as_move = new AnimationSet(true);
        Animation anim_move;

        if (show) {
            view.setVisibility(View.VISIBLE);

            anim_move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startRatioX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioY, Animation.RELATIVE_TO_SELF, 0.0f);
            anim_move.setInterpolator(new AccelerateInterpolator());
        } else {
            anim_move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioY);
            anim_move.setInterpolator(new DecelerateInterpolator());
        }

        if (endListener != null) {
            anim_move.setAnimationListener(new TaggedAnimationListener(endListener){
                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewAnimationEndListener)tag).onViewAnimationEnd();
                }
            });
        }

        anim_move.setDuration(duration);
        anim_move.setStartOffset(delay);

        as_move.addAnimation(anim_move);
        view.startAnimation(as_move);
    }

    /**
     * 뷰를 이동시키고 애니메이션이 끝났을 때 리스너를 호출하는 함수
     * @param show          나타나게 할지 사라지게 할지 여부
     * @param view          애니메이션 대상 뷰
     * @param startRatioX   x 축으로 시작 비율
     * @param startRatioY   y 축으로 시작 비율
     * @param endListener   애니메이션이 끝났을 때  호출되는 리스너
     */
    public static void moveAndHideView(boolean show, View view, float startRatioX, float startRatioY, ViewAnimationEndListener endListener) {
        moveAndHideView(show, view, startRatioX, startRatioY, 300, endListener);
    }

    public static void moveAndHideView(boolean show, View view, float startRatioX, float startRatioY, long animTime) {
        // The value passed as animTime fills the start-offset slot of the six-argument overload,
        // and the length is fixed at 300 ms.
        moveAndHideView(show, view, startRatioX, startRatioY, animTime, 300);
    }

    /**
     * 뷰를 이동시키 되 사라지는 경우 애니메이션이 끝났을 때 뷰를 숨김처리 하는 함수
     * @param show          나타나게 할지 사라지게 할지 여부
     * @param view          애니메이션 대상 뷰
     * @param startRatioX   x 축으로 시작 비율
     * @param startRatioY       y 축으로 시작 비율
     * @param duration      시작 딜레이 시간
     * @param animTime      애니메이션 소요시간
     */
    public static void moveAndHideView(boolean show, View view, float startRatioX, float startRatioY, long duration, long animTime) {
        // Here duration is used as the start offset and animTime as the length. Only the hide path
        // attaches HideAnimationListener, which sets INVISIBLE once the slide ends.
        AnimationSet as_move = new AnimationSet(true);
        Animation anim_move;

        if (show) {
            view.setVisibility(View.VISIBLE);

            anim_move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startRatioX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioY, Animation.RELATIVE_TO_SELF, 0.0f);
            anim_move.setInterpolator(new AccelerateInterpolator());
        } else {
            anim_move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioX, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, startRatioY);
            anim_move.setInterpolator(new DecelerateInterpolator());

            anim_move.setAnimationListener(createHideAnimationListener(view));
        }

        anim_move.setDuration(animTime);
        anim_move.setStartOffset(duration);

        as_move.addAnimation(anim_move);
        view.startAnimation(as_move);
    }

    /**
     * 뷰를 이동시키 되 사라지는 경우 애니메이션이 끝났을 때 뷰를 숨김처리 하는 함수
     * @param show          나타나게 할지 사라지게 할지 여부
     * @param view          애니메이션 대상 뷰
     * @param startRatioX   x 축으로 시작 비율
     * @param startRatioY       y 축으로 시작 비율
     */
    public static void moveAndHideView(boolean show, View view, float startRatioX, float startRatioY) {
        // The 0 becomes the start offset through the overload above, so this plays for 300 ms with
        // no delay.
        moveAndHideView(show, view, startRatioX, startRatioY, 0);
    }

    /**
     * 뷰 숨김 처리 후 listener 생성 함수
     * @param view      애니메이션 타겟 뷰
     * @return          생성된 Listener
     */
    public static HideAnimationListener createHideAnimationListener(View view) {
        return new HideAnimationListener(view);
    }

    /**
     * 틀리 알파값을 갖도록 Fade 설정하는 함수
     * @param view          애니메이션 대상 뷰
     * @param showTime      애니메이션 시간
     * @param fromAlpha     시작 Alpha 값
     * @param toAlpha       종료 Alpha 값
     */
    public static void fadeView(View view, long showTime, long startTime, float fromAlpha, float toAlpha, ViewAnimationEndListener endListener) {
        // endListener may be null; the tag check skips the call. Without fillAfter the view's
        // drawn alpha returns to normal when the animation ends.
        Animation show_anim = new AlphaAnimation(fromAlpha, toAlpha);
        show_anim.setDuration(showTime);
        show_anim.setStartOffset(startTime);
        show_anim.setAnimationListener(new TaggedAnimationListener(endListener){
            @Override
            public void onAnimationEnd(Animation animation) {
                if (tag != null) {
                    ((ViewAnimationEndListener) tag).onViewAnimationEnd();
                }
            }
        });

        view.startAnimation(show_anim);
    }

    /**
     * 뷰가 fade-in 처리로 나타나게 한다.
     * @param view          애니메이션 대상 뷰
     * @param durationTime  duration 시간
     */
    public static void fadeInView(View view, long durationTime) {
        // No listener and no offset; the view's visibility is left as the caller set it.
        Animation show_anim = new AlphaAnimation(0.0f, 1.0f);
        show_anim.setDuration(durationTime);
        view.startAnimation(show_anim);
    }

    /**
     * 뷰가 fade-in 처리로 나타나게 한다. 시작 딜레이 타임 적용
     * @param view          애니메이션 대상 뷰
     * @param durationTime  duration 시간
     * @param startTime     시작 딜레이 시간
     */
    public static void fadeInView(View view, long durationTime, long startTime) {
        Animation show_anim = new AlphaAnimation(0.0f, 1.0f);
        show_anim.setDuration(durationTime);
        show_anim.setStartOffset(startTime);
        view.startAnimation(show_anim);
    }

    /**
     * 뷰가 fade-in 처리로 나타나게 한다. 시작 딜레이 타임 적용, 애니메이션 후 리스너 적용
     * @param view          애니메이션 대상 뷰
     * @param durationTime  duration 시간
     * @param startTime     시작 딜레이 시간
     * @param endListener   애니메이션 완료 후 처리 위한 리스너
     */
    public static void fadeInView(View view, long durationTime, long startTime, ViewAnimationEndListener endListener) {
        Animation show_anim = new AlphaAnimation(0.0f, 1.0f);
        show_anim.setDuration(durationTime);
        show_anim.setStartOffset(startTime);
        show_anim.setAnimationListener(new TaggedAnimationListener(endListener){
            @Override
            public void onAnimationEnd(Animation animation) {
                if (tag != null) {
                    ((ViewAnimationEndListener) tag).onViewAnimationEnd();
                }
            }
        });
        view.startAnimation(show_anim);
    }

    /**
     * 뷰가 fade-out 처리로 사라지게 한다. 애니메이션 후 리스너 처리
     * @param view          애니메이션 대상 뷰
     * @param durationTime  duration 시간
     * @param endListener   애니메이션 완료 후 처리 위한 리스너
     */
    public static void fadeOutView(View view, long durationTime, long startTime, ViewAnimationEndListener endListener) {
        // Without fillAfter the view is drawn fully opaque again at the end, so callers that want
        // it gone act in endListener.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setStartOffset(startTime);
        anim.setDuration(durationTime);
        anim.setAnimationListener(new TaggedAnimationListener(endListener){
            @Override
            public void onAnimationEnd(Animation animation) {
                if (tag != null) {
                    ((ViewAnimationEndListener) tag).onViewAnimationEnd();
                }
            }
        });

        view.startAnimation(anim);
    }

    /**
     * 뷰가 fade-out 처리로 사라지게 한다. 애니메이션 후 리스너 처리
     * @param view          애니메이션 대상 뷰
     * @param durationTime  duration 시간
     * @param endListener   애니메이션 완료 후 처리 위한 리스너
     */
    public static void fadeOutView(View view, long durationTime, ViewAnimationEndListener endListener) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(durationTime);
        anim.setAnimationListener(new TaggedAnimationListener(endListener){
            @Override
            public void onAnimationEnd(Animation animation) {
                if (tag != null) {
                    ((ViewAnimationEndListener) tag).onViewAnimationEnd();
                }
            }
        });

        view.startAnimation(anim);
    }

    /**
     * 뷰가 fade-out 애니메이션 처리 후 뷰를 숨김처리 한다. INVISIBLE 로 처리
     * @param view          애니메이션 대상 뷰
     * @param durationTime  duration 시간
     * @param startTime     시작 딜레이 시간
     */
    public static void fadeOutAndHideView(View view, long durationTime, long startTime) {
        // The fade only changes drawing. Visibility becomes INVISIBLE in the listener once the
        // fade ends.
        HideAnimationListener listener = new HideAnimationListener(view);
        Animation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setDuration(durationTime);
        fadeAnim.setStartOffset(startTime);
        fadeAnim.setAnimationListener(listener);

        view.startAnimation(fadeAnim);
    }

    /**
     * 뷰가 fade-out 애니메이션 처리 후 뷰를 삭제처리 한다. Recycler 에 추가됨
     * @param view              애니메이션 대상 뷰
     * @param durationTime      duration 시간
     * @param startTime         시작 딜레이 시간
     */
    public static void fadeOutAndRemoveView(View view, long durationTime, long startTime) {
        // After the fade the view is handed to GarbageViewRecycler. This is not removal from its
        // parent; the two-argument overload does that.
        GarbageViewListener listener = new GarbageViewListener(view);
        Animation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setDuration(durationTime);
        fadeAnim.setStartOffset(startTime);
        fadeAnim.setAnimationListener(listener);

        view.startAnimation(fadeAnim);
    }

    /**
     * 뷰가 객체 애니메이션 처리로 사라지게 한다.
     * @param view              애니메이션 대상 뷰
     * @param durationTime      duration 시간
     */
    public static void fadeOutAndRemoveView(View view, long durationTime) {
        // Unlike the overloads above, this animates the real alpha property, so the view stays at
        // alpha 0 when it is removed from its parent on end.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        anim.setDuration(durationTime);
        anim.addListener(new RemoveViewListener(view));
        anim.start();
    }

    /**
     * 애니메이션 종료 후 뷰를 부모 뷰에서 제거하는 리스너
     */
    public static class RemoveViewListener extends ObjectAnimatorListener {
        public RemoveViewListener(View view) {
            super(view);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Runs after a cancel as well, since Animator calls end after cancel. The view is
            // assumed to have a ViewGroup parent.
            View view = (View)getObject();
            ViewGroup parent = (ViewGroup)view.getParent();
            parent.removeView(view);
        }
    }

    /**
     * 뷰를 X축 방향으로 이동시킨다.
     * @param view              애니메이션 대상 뷰
     * @param durationTime      duration 시간
     * @param startRatio         X 축 시작 위치
     * @param endRatio           X 축 종료 위치
     */
    public static void translateViewX(View view, long durationTime, float startRatio, float endRatio) {
        // Values are translationX offsets in pixels from the layout position, not ratios of the
        // view size, and the view keeps the end value.
        ValueAnimator anim = ObjectAnimator.ofFloat(view, "translationX", startRatio, endRatio);
        anim.setDuration(durationTime);
        anim.start();
    }

    /**
     * 뷰를 Y축 방향으로 이동시킨다.
     * @param view              애니메이션 대상 뷰
     * @param durationTime      duration 시간
     * @param startRatio         Y 축 시작 위치
     * @param endRatio           Y 축 종료 위치
     */
    public static void translateViewY(View view, long durationTime, float startRatio, float endRatio) {
        // Values are translationY offsets in pixels from the layout position, and the view keeps
        // the end value.
        ValueAnimator anim = ObjectAnimator.ofFloat(view, "translationY", startRatio, endRatio);
        anim.setDuration(durationTime);
        anim.start();
    }

    /**
     * 뷰를 한 번 점멸시킨다. 점멸이 끝난 후 listener 호출됨
     * @param view              애니메이션 대상 뷰
     * @param endListener       점멸이 끝난 후 호출되는 listener
     */
    public static void blinkView(View view, ViewAnimationEndListener endListener) {
        // Default of 500 ms per phase down to alpha 0, so a blink lasts 1000 ms.
        blinkView(view, 500, 0.0f, endListener);
    }

    /**
     * 뷰를 한 번 점멸시킨다. 점멸이 끝난 후 listener 호출됨
     * @param view              애니메이션 대상 뷰
     * @param blinkTime         점멸 한 타임
     * @param minAlpha          점멸 시 최소 alpha 값. 완전히 사라지게 하려면 0을 지정
     * @param endListener       점멸이 끝난 후 호출되는 listener
     */
    public static void blinkView(View view, long blinkTime, float minAlpha, ViewAnimationEndListener endListener) {
        AnimationSet animSet = new AnimationSet(true);

        Animation anim_alpha_set01 = new AlphaAnimation(1.0f, minAlpha);
        anim_alpha_set01.setDuration(blinkTime);
        anim_alpha_set01.setStartOffset(0);
        animSet.addAnimation(anim_alpha_set01);

        // Offset by blinkTime so it starts when the fade-down ends. The whole blink lasts 2 ×
        // blinkTime, and its end listener marks the end of the blink.
        Animation anim_alpha_set02 = new AlphaAnimation(minAlpha, 1.0f);
        anim_alpha_set02.setDuration(blinkTime);
        anim_alpha_set02.setStartOffset(blinkTime);

        anim_alpha_set02.setAnimationListener(new TaggedAnimationListener(endListener) {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (tag != null) {
                    ((ViewAnimationEndListener) tag).onViewAnimationEnd();
                }
            }
        });

        animSet.addAnimation(anim_alpha_set02);

        view.startAnimation(animSet);
    }

    public static void scaleToShowView(View target, boolean inOut, long duration) {
        // A view that is already VISIBLE is left untouched, so calling this twice does not restart
        // the animation.
        if (target.getVisibility() == View.VISIBLE) {
            return;
        }

        target.setVisibility(View.VISIBLE);

        // inOut true starts at 1.5x and shrinks to normal size; false starts at 0.7x and grows.
        // Both fade from 0.1 to 1 alpha.
        float factor = inOut ? 1.5f : 0.7f;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", factor, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", factor, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.1f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(duration);

        animatorSet.start();
    }

    /**
     * Leaves scale and alpha at their end values. scaleToShowView sets them again from its start
     * factor.
     */
    static class HideViewEndListener extends ObjectAnimatorListener {
        public HideViewEndListener(View view) {
            super(view);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            View view = (View)getObject();

            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void scaleToHideView(View target, boolean inOut, long duration) {
        // Only INVISIBLE returns early; a GONE view still runs the animation and ends up
        // INVISIBLE.
        if (target.getVisibility() == View.INVISIBLE) {
            return;
        }

        // The opposite pairing from scaleToShowView: inOut true shrinks to 0.7x, false grows to
        // 1.5x. Alpha ends at 0.1 before the view is hidden.
        float factor = inOut?0.7f:1.5f;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, factor);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, factor);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(duration);

        animatorSet.addListener(new HideViewEndListener(target));
        animatorSet.start();
    }

    /**
     * 뷰를 세로 방향으로 튕기듯 확대, 축소시킨다
     * @param view 애니메이션 대상 뷰
     *
     */
    public static void showBounceEffect(View view) {
        // Default stretch is 1.8 times the height.
        startBounceEffect(view, 0, 1.8f);
    }

    /**
     * 뷰를 세로 방향으로 튕기듯 확대, 축소시킨다
     * @param view  애니메이션 대상 뷰
     * @param ratio 세로 방향 최대 확대 비율
     */
    public static void showBounceEffect(View view, float ratio) {
        startBounceEffect(view, 0, ratio);
    }

    // 짝수 단계에서 늘어나고 홀수 단계에서 튕기듯 원래 크기로 돌아오며, 6 단계 후 종료
    public static void startBounceEffect(View view, int nStep, final float ratio) {
        // Carries the view and the next step number into the end listener, which calls this method
        // again for that step.
        final Pair<View, Integer> pair_anim_step = new Pair<>(view, nStep + 1);

        // Steps 0 to 5 give three stretch and spring-back cycles. Each cycle takes 500 + 100 + 500
        // ms, so about 3300 ms in total.
        if (nStep >= 6)
            return;

        int duration = 500;              // ms
        int delay = 0;
        float startY = 1.0f;
        float endY = 1.0f;

        // A non-negative nStep only reaches case 0 or 1. A negative one gives a negative remainder
        // and falls to default, a 1000 ms step with no scaling.
        switch (nStep % 2) {
            case 0:
                // Even step: waits 500 ms, then stretches to ratio over 100 ms.
                delay = 500;
                duration = 100;
                startY = 1.0f;
                endY = ratio;
                break;
            case 1:
                // Odd step: returns from ratio to 1.0 over the default 500 ms with a
                // BounceInterpolator.
                startY = ratio;
                endY = 1.0f;

                break;

            default:
                duration = 1000;
                startY = 1.0f;
                endY = 1.0f;
                break;
        }

        Animation anim = new ScaleAnimation(1.0f, 1.0f, startY, endY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setDuration(duration);
        anim.setStartOffset(delay);
        if (nStep % 2 == 1) {
            BounceInterpolator interpolator = new BounceInterpolator();
            anim.setInterpolator(interpolator);
        }
        // Keeps the stretched height after an even step, so the next step starts from where this
        // one ended.
        anim.setFillAfter(true);

        anim.setAnimationListener(new TaggedAnimationListener(pair_anim_step) {
            @Override
            public void onAnimationEnd(Animation animation) {
                Pair<View, Integer> pair = (Pair<View, Integer>) tag;
                startBounceEffect(pair.first, pair.second, ratio);
            }
        });

        // Each step replaces the one before it on the view.
        view.clearAnimation();
        view.startAnimation(anim);
    }

    public static void addTouchEffect(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }

        view.setOnTouchListener(touchEffectListener);
    }

    /**
     * One shared instance is set on every view passed to addTouchEffect.
     */
    public static final TouchEffectListener touchEffectListener = new TouchEffectListener();
}
