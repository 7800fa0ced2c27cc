/*
 * Passes UI commands to a TimelinePopup. Command 16 makes it refresh its permission state, and
 * every other command and all arguments are ignored.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.UICommandListener;

public final class TimelinePopupCommandListener implements UICommandListener {

    public final TimelinePopup timelinePopup;

    public TimelinePopupCommandListener(TimelinePopup timelinePopup) {
        this.timelinePopup = timelinePopup;
    }

    @Override
    public void onUICommand(int cmdId, Object arg0, int arg1, int arg2) {
        if (cmdId == 16) {
            this.timelinePopup.updatePermissionState();
        }

    }
}
