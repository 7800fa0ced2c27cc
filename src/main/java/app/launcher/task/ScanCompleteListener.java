/*
 * Completion hook for the zero-delay command MediaScanClient schedules after a scan; it fires the
 * owning MediaScanCommand, which then releases its scanner connection.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ScanCompleteListener implements OnCommandCompletedListener {

    public final MediaScanClient scanClient;

    public ScanCompleteListener(MediaScanClient client) {
        scanClient = client;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        scanClient.owner.Fire();
    }
}
