/*
 * When the paged popup's finish animation ends, it sends the popup's stored close type and room
 * number as a UI command, logs when logging is on, and then dismisses the popup.
 */
package com.peltazo.widelauncher.popups;

import app.ui.AppLogger;
import app.ui.ViewAnimationEndListener;

public final class FinishAnimationListener implements ViewAnimationEndListener {
    public final PagedPopup owner;

    public FinishAnimationListener(PagedPopup owner) {
        this.owner = owner;
    }


    @Override
    public void onViewAnimationEnd() {
        owner.sendUiCommand(owner.closeType, owner.closeRoomNo, null);

        if (AppLogger.canLog) AppLogger.writeLog("myScreen", "showFinishAnimation end");

        owner.dismiss();
    }

}
