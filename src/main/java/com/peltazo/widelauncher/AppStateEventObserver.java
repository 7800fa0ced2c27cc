/*
 * Reacts to dispatched events only once the launcher model reports FolderState.Opened, and ignores
 * the event id and data. It then hides the activity's loading popup, detaches and clears the
 * activity's loginObserver, and sets up content when the activity allows automatic setup.
 */
package com.peltazo.widelauncher;

import app.launcher.LauncherModel;
import app.launcher.FolderState;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import app.launcher.LauncherHelper;

public final class AppStateEventObserver implements EventObserver {
    public final MainActivity activity;

    public AppStateEventObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEventDispatched(final int event, final Object data) {
        if (LauncherModel.getInstance().getState() != FolderState.Opened)
            return;

        MainActivity activity = this.activity;

        activity.hideLoadingPopupView();
        // Clearing the field after unregistering makes later calls skip this step.
        if (activity.loginObserver != null) {
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_LAUNCHER_STATE_CHANGED, activity.loginObserver);
            activity.loginObserver = null;
        }

        if (activity.shouldAutoSetUpContent())
            activity.setUpContent();
    }
}
