/*
 * Ends the room select popup's fade-out. It clears the animating flag, then, unless the popup was
 * already dismissed, logs the event, hides the loading view and dismisses the popup.
 */
package com.peltazo.widelauncher.popups;

import app.ui.AppLogger;
import app.ui.ViewAnimations;

public final class ShowFinishAnimationListener extends ViewAnimations.TaggedViewAnimationEndListener {
    public final FadeOutOnCommandListener owner;
    public ShowFinishAnimationListener(FadeOutOnCommandListener owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    public void onViewAnimationEnd() {
        RoomSelectPopup popup = owner.popup;
        // The flag is cleared before the dismissed check, so it never stays set after the
        // animation ends.
        popup.animating = false;
        if (popup.dismissed) {
            return;
        }

        if (AppLogger.canLog) {
            AppLogger.writeLog("myScreen", "showFinishAnimation end");
        }
        popup.hideLoadingPopupView();
        popup.dismiss();
    }
}
