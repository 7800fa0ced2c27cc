/*
 * Completion listener that stops recording on the ScreenRecorder reached through its
 * ScreenshotImageListener. It is queued once a screenshot frame has been handled.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RecordStopCallback implements OnCommandCompletedListener {
    public final ScreenshotImageListener owner;

    public RecordStopCallback(ScreenshotImageListener screenshotImageListener) {
        super();
        owner = screenshotImageListener;
    }

    @Override
    public final void onCommandCompleted(Command cmd) {
        owner.manager.stopRecord();
    }
}
