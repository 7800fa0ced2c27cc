/*
 * Applies each frame of a scale animation to a SelectAllAppsView's container, setting X and Y
 * scale to the animator's current Float value.
 */
package app.launcher.shortcut;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

import com.peltazo.widelauncher.controls.launcher.SelectAllAppsView;

public final class AppsScaleUpdateListener extends ViewAnimations.TaggedUpdateListener {

    public final SelectAllAppsView view;

    public AppsScaleUpdateListener(SelectAllAppsView view) {
        super(null);
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames from an animator that is no longer the view's current one are ignored.
        if (view.animator != animation)
            return;

        float scale = ((Float) animation.getAnimatedValue());
        view.container.setScaleX(scale);
        view.container.setScaleY(scale);
    }
}
