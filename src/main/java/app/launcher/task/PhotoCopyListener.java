/*
 * Completes a RandomPhotoPicker once its copy task finishes: clears activeTask, sets error code -2
 * when no result URI was produced, and fires the picker either way.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PhotoCopyListener implements OnCommandCompletedListener {
    public final RandomPhotoPicker task;

    public PhotoCopyListener(RandomPhotoPicker task) {
        this.task = task;
    }

    @Override
    public void onCommandCompleted(Command command) {
        RandomPhotoPicker task = this.task;
        task.activeTask = null;
        if (task.resultUri == null) {
            RandomPhotoPicker.markFailed(task);
        }
        task.Fire();
    }
}
