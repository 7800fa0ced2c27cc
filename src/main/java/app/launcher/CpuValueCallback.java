/*
 * Receives each finished CPU measurement and stores it in PerformanceMonitor's history, together
 * with whether the launcher was resumed; the history is capped at 200 entries by dropping the
 * oldest. It then notifies a copy of the observer list. Afterwards it clears the monitor's thread
 * reference and schedules the next measurement through a 3-second DelayedCommand that runs
 * PerformanceStarter. A null result skips recording and notifying but still schedules the next
 * run.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.PerformValue;

import java.util.ArrayList;

public final class CpuValueCallback implements OnCommandCompletedListener {
    public final PerformanceMonitor owner;


    public CpuValueCallback(PerformanceMonitor monitor) {
        owner = monitor;
    }

    @Override
    public final void onCommandCompleted(Command command) {
        Float value = ((Float) command.getData());
        PerformanceMonitor monitor = owner;
        if (value != null) {
            int time = 0;
            monitor.values.add(new PerformValue(value, LauncherModel.getInstance().launcherResumed));
            if (monitor.values.size() > 200) {
                monitor.values.remove(0);
            }
            // Iterating over a copy lets listeners register or unregister during the callback
            // without disturbing the loop.
            ArrayList<CpuValueListener> list = new ArrayList<CpuValueListener>(monitor.observers);
            int size = list.size();
            while (time < size) {
                CpuValueListener listener = list.get(time);
                time++;
                listener.onNewCPUValue(value);
            }
        }
        monitor.thread = null;
        // Any pending delay is cancelled so only one exists. The next run starts 3 seconds later
        // through PerformanceStarter.
        if (monitor.task != null) {
            monitor.task.cancel();
            monitor.task = null;
        }
        monitor.task = new DelayedCommand(3 * 1000);
        monitor.task.setOnCommandResult(new PerformanceStarter(monitor));
        monitor.task.execute();
    }
}
