/*
 * Finishes a scale animation on a SelectAllAppsView: it snaps the container to the final scale
 * held in the tag and hides the view once that scale is zero.
 */
package app.launcher.shortcut;

import android.animation.Animator;
import android.view.View;

import app.ui.ViewAnimations;

import com.peltazo.widelauncher.controls.launcher.SelectAllAppsView;

public final class AppsScaleEndListener extends ViewAnimations.TaggedAnimatorListener {

    public final SelectAllAppsView view;

    public AppsScaleEndListener(SelectAllAppsView view, Float tag) {
        super(tag);
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An animator that was replaced before it ended must not clear or overwrite the state of
        // the newer one.
        if (view.animator != animation)
            return;

        view.animator = null;

        float finalScale = ((Float) tag).floatValue();
        view.container.setScaleX(finalScale);
        view.container.setScaleY(finalScale);

        if (finalScale == 0) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
