/*
 * Feeds each animated float from the popup's current position animator into setBodyViewPos;
 * updates from an animator that is no longer posAnimator are dropped, so a replaced animator stops
 * moving the body.
 */
package app.floating;

import android.animation.ValueAnimator;

import app.ui.ViewAnimations;

public final class PopupPosAnimUpdateListener extends ViewAnimations.TaggedUpdateListener {
    public final QuickActionPopup popup;

    public PopupPosAnimUpdateListener(QuickActionPopup popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if(animation != popup.posAnimator) {
            return;
        }
        float val = (Float)animation.getAnimatedValue();
        popup.setBodyViewPos(val);
    }
}
