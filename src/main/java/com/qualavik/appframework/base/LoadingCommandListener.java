/*
 * Completion listener for the timed loading popup: it first drops the finished command from the
 * activity's managed list, then hides the loading popup, so the list holds no finished timers.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LoadingCommandListener implements OnCommandCompletedListener {
    public final AppBaseActivity activity;
    // constructor.
    public LoadingCommandListener(AppBaseActivity activity)
    {
        this.activity = activity;
    }
    // abstract, OnCommandCompletedListener
    @Override
    public void onCommandCompleted(Command command) {
        this.activity.removeManagedCommand(command);
        this.activity.hideLoadingPopupView();
    }
}
