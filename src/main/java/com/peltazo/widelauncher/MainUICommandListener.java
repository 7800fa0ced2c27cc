/*
 * Handles only UI command 10001, setting up the activity's content when setup is not blocked and
 * the activity allows automatic setup; other commands are ignored.
 */
package com.peltazo.widelauncher;

import com.qualavik.appframework.pattern.UICommandListener;

public final class MainUICommandListener implements UICommandListener {
    public final MainActivity activity;

    public MainUICommandListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICommand(int commandID, Object data, int intValue1, int intValue2) {
        if (commandID == 10001) {
            MainActivity activity = this.activity;
            if (!activity.setUpBlocked && activity.shouldAutoSetUpContent()) {
                activity.setUpContent();
            }
        }
    }
}
