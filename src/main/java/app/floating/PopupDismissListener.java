/*
 * Ends a QuickActionPopup position animation by dismissing the popup, but only when the ending
 * animator is still the popup's posAnimator; the end of a replaced animator is ignored.
 */
package app.floating;

import android.animation.Animator;

import app.ui.ViewAnimations;

public final class PopupDismissListener extends ViewAnimations.TaggedAnimatorListener {
    public final QuickActionPopup popup;

    public PopupDismissListener(QuickActionPopup popup) {
        super(null);
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (popup.posAnimator != animation) {
            return;
        }
        popup.posAnimator = null;
        popup.dismiss();
    }
}
