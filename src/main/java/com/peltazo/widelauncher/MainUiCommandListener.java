/*
 * UI command listener that reacts only to command id 10001 by having MainActivity process its
 * pending actions; every other id and all parameters are ignored.
 */
package com.peltazo.widelauncher;

import com.qualavik.appframework.pattern.UICommandListener;

/**
 * UI Command Listener for MainActivity
 *
 */
public final class MainUiCommandListener implements UICommandListener {
    private final MainActivity mainActivity;

    public MainUiCommandListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onUICommand(int commandId, Object param, int param1, int param2) {
        if (commandId == 10001) {
            mainActivity.processPendingActions();
        }
    }
}
