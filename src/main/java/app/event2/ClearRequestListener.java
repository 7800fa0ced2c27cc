/*
 * Clears the owning ResetCommandHandler's pending task once that task reports completion, so a
 * later reset event does not cancel a finished task.
 */
package app.event2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ClearRequestListener implements OnCommandCompletedListener {
    public final ResetCommandHandler owner;
    public ClearRequestListener(ResetCommandHandler owner) {
        this.owner = owner;
    }
    @Override
    public void onCommandCompleted(Command cmd) {
        owner.pendingCommand = null;
    }
}
