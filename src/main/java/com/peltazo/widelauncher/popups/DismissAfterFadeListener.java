/*
 * Dismisses a tip-of-day popup once its fade-out animation ends, unless it was already dismissed
 * or has no content view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import popup.PopupView;
import app.ui.ViewAnimationEndListener;

public final class DismissAfterFadeListener implements ViewAnimationEndListener {
    public final TipOfDayPopup popup;

    public DismissAfterFadeListener(TipOfDayPopup owner) {
        super();
        popup = owner;
    }

    @Override
    public void onViewAnimationEnd() {

        if(popup.dismissed) {
            return;
        }

        PopupView popup = this.popup;
        View v = popup.contentView;
        if(v == null) return;
        // The finished fade is cleared from the view before dismissal, so no leftover animation
        // state acts on it.
        popup.contentView.clearAnimation();
        popup.dismiss();
    }
}
