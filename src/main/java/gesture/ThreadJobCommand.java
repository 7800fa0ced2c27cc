/*
 * Runs the ThreadJob carried as the command's data and keeps its return value as errorCode.
 */
package gesture;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class ThreadJobCommand extends ThreadCommand {
    @Override
    public void handleCommand() {
        ThreadJobManager.ThreadJob threadJob = (ThreadJobManager.ThreadJob) getData();
        errorCode = threadJob.execThreadJob();
    }
}
