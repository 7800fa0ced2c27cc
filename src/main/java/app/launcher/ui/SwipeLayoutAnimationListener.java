/*
 * Completes the show or hide slide of a SwipeUpDownLayout. The Boolean tag chooses the end state:
 * true for shown, false for hidden. It then clears the layout's running animator.
 */
package app.launcher.ui;

import android.animation.Animator;
import android.view.View;

import app.ui.ViewAnimations;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import app.launcher.LauncherHelper;

public final class SwipeLayoutAnimationListener extends ViewAnimations.TaggedAnimatorListener {
    public final SwipeUpDownLayout layout;

    public SwipeLayoutAnimationListener(SwipeUpDownLayout layout, Boolean tag) {
        super(tag);
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An end caused by cancelling returns at once. It leaves the views and slideAnimator as
        // they are.
        if (layout.cancellingAnimation)
            return;
        // Shown: alphaView is made fully opaque, visible and back in place, and slideView takes
        // input again.
        if ((Boolean) tag) {
            if (layout.alphaView != null) {
                layout.alphaView.setAlpha(1);
                layout.alphaView.setVisibility(View.VISIBLE);
                layout.alphaView.setTranslationY(0);
            }
            layout.slideView.setEnabled(true);
        }
        else {
            // Hidden: alphaView becomes transparent and invisible and moves down by the layout's
            // full height. The popup-hidden event then goes out.
            if (layout.alphaView != null) {
                layout.alphaView.setAlpha(0);
                layout.alphaView.setVisibility(View.INVISIBLE);
                layout.alphaView.setTranslationY(layout.getHeight());
            }
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ON_LAUNCHER_POPUP_HIDED, null);
        }
        // Cleared last, so that the layout sees no slide running any more.
        layout.slideAnimator = null;
    }
}
