/*
 * Wraps a caller's completion listener for managed timers, keeping it in the data field inherited
 * from DataListener. On completion it first removes the command from the activity's managed list,
 * then clears that field and calls the wrapped listener with the same command.
 */
package com.qualavik.appframework.base;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DataListener;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ManagedCommandResultListener extends DataListener {
    public final AppBaseActivity activity;

    public ManagedCommandResultListener(AppBaseActivity activity, OnCommandCompletedListener listener)
    {
        super(listener);
        this.activity = activity;
    }
    @Override
    public void onCommandCompleted(Command command)
    {
        activity.removeManagedCommand(command);
        // 보관하던 리스너를 한 번만 호출하고 참조를 해제함.
        OnCommandCompletedListener listener = (OnCommandCompletedListener)this.data;
        this.data = null;
        listener.onCommandCompleted(command);
    }
}
