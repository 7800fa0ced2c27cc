/*
 * Completion hook for the zero-delay command that MediaScanCommand.execute schedules when no scan
 * is needed; it fires that command with its URI already set.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ScanFireListener implements OnCommandCompletedListener {

    public final MediaScanCommand mediaScan;

    public ScanFireListener(MediaScanCommand scan) {
        mediaScan = scan;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        mediaScan.Fire();
    }
}
