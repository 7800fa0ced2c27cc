/*
 * When a close animation ends, finishes closing the ChoiceDialog it was created for.
 */
package com.peltazo.widelauncher.popups;

import app.ui.ViewAnimationEndListener;

public final class PopupCloseAnimationListener implements ViewAnimationEndListener {
    public final ChoiceDialog popup;

    public PopupCloseAnimationListener(ChoiceDialog popup) {
        this.popup=popup;
    }

    @Override
    public void onViewAnimationEnd() {
        // Closing runs only after the animation has ended.
        popup.closePopupView();
    }
}
