/*
 * Wraps a caller's completion listener for a managed command. On completion it first drops the
 * command from the owning handler's list, then clears the stored listener before calling it, so
 * the wrapper no longer references the listener after that one call.
 */
package app.event2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DataListener;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ManagedCommandWrapper extends DataListener {
    public final ManagedHandler owner;

    public ManagedCommandWrapper(ManagedHandler managedHandler, OnCommandCompletedListener onCommandCompletedListener) {
        super(onCommandCompletedListener);
        this.owner = managedHandler;
    }

    @Override
    public void onCommandCompleted(Command sender) {
        this.owner.removeManagedCommand(sender);
        OnCommandCompletedListener listener = (OnCommandCompletedListener) this.data;
        this.data = null;
        listener.onCommandCompleted(sender);
    }
}
