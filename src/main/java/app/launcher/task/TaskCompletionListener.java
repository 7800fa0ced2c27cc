/*
 * Finishes its owning ActivityListTask through finishOnce when the chained command completes,
 * whatever that command's result.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class TaskCompletionListener implements OnCommandCompletedListener {
    public final ActivityListTask owner;

    public TaskCompletionListener(ActivityListTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        owner.finishOnce();
    }
}
