/*
 * Finishes a ThreadJob when its command completes. It updates the manager's running bookkeeping,
 * notifies the job's listeners, caches a successful result, and starts the next pending job if a
 * slot is free.
 */
package gesture;

import app.ui.AppLogger;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThreadJobCompletionHandler implements OnCommandCompletedListener {
    public final ThreadJobManager manager;

    public ThreadJobCompletionHandler(ThreadJobManager threadJobManager) {
        this.manager = threadJobManager;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public void onCommandCompleted(Command command) {
        ThreadJobManager threadJobManager = this.manager;
        // Decremented first, so the capacity check at the end sees the slot this job freed.
        threadJobManager.runningJobCount--;
        ThreadJobManager.ThreadJob threadJob = (ThreadJobManager.ThreadJob) command.getData();
        threadJob.command = null;
        boolean succeeded = command.isSucceeded();
        threadJobManager.runningJobs.remove(threadJob.key);
        Object attachedObj = threadJob.input;
        Object result = threadJob.result;
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_THREAD, "result handler : " + threadJob.key + ", result - " + result);
        }
        // Listeners are called on a copy, so changes made to threadJob.listeners during a callback
        // do not disturb this loop.
        ArrayList arrayList = new ArrayList(threadJob.listeners);
        int count = arrayList.size();
        for (int i = 0; i < count; i++) {
            ((ThreadJobListener) arrayList.get(i)).onThreadJobCompleted(succeeded, attachedObj, result);
        }
        if (succeeded) {
            HashMap resultCache = threadJobManager.resultCache;
            // A result is cached only when the command succeeded and the manager has a cache.
            if (resultCache != null) {
                resultCache.put(threadJob.key, result);
            }
        }
        ArrayList arrayList2 = threadJobManager.pendingJobs;
        // Only one pending job is started per completion, taken from the front of the list.
        if (arrayList2.size() > 0 && threadJobManager.runningJobCount < threadJobManager.maxConcurrentJobs) {
            threadJobManager.startJob((ThreadJobManager.ThreadJob) arrayList2.remove(0));
        }
    }
}
