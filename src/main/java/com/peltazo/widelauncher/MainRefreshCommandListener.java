/*
 * Command completion callback that has MainActivity process its pending actions once a command
 * finishes.
 */
package com.peltazo.widelauncher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Callback listener that processes pending actions when a command completes
 *
 */
public final class MainRefreshCommandListener implements OnCommandCompletedListener {
    private final MainActivity mainActivity;

    public MainRefreshCommandListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // The completed command is not inspected, so every completion triggers the same call.
        mainActivity.processPendingActions();
    }
}
