/*
 * Moves the popup body to each value of the current posAnimator; the identity check makes frames
 * from an animator that has since been replaced do nothing.
 */
package app.floating;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class PopupPosUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final QuickActionPopup popup;

    public PopupPosUpdateListener(QuickActionPopup popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if(animation != popup.posAnimator) {
            return;
        }
        popup.setBodyViewPos((Float)animation.getAnimatedValue());
    }
}
