/*
 * Completion listener that sets TimelinePhotoHandler.pendingTask back to null when the photo scan
 * it is attached to finishes, so the handler's next event can start a fresh scan.
 */
package app.event2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ClearPendingTaskOnComplete implements OnCommandCompletedListener {
    public final TimelinePhotoHandler handler;

    public ClearPendingTaskOnComplete(TimelinePhotoHandler timelinePhotoHandler) {
        this.handler = timelinePhotoHandler;
    }

    @Override
    public void onCommandCompleted(Command command) {
        this.handler.pendingTask = null;
    }
}
