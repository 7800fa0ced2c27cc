/*
 * Handles completion of the monitor's pending DelayedCommand: it clears owner.task, then creates
 * and runs a fresh minimum-priority CpuMeterCommand that reports through CpuValueCallback.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Starts the CPU polling command once the pending delayed command has completed.
 */
public final class PerformanceStarter
	implements OnCommandCompletedListener {

    public PerformanceStarter(PerformanceMonitor owner) {
	this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
	final PerformanceMonitor owner = this.owner;
	// Cleared first so that unregisterObserver no longer tries to cancel a command that has
	// already run.
	owner.task = null;

	try {
	    owner.thread = new CpuMeterCommand(owner);
	    owner.thread.setOnCommandResult(new CpuValueCallback(owner));
	    owner.thread.setPriority(Thread.MIN_PRIORITY);
	    owner.thread.execute();
	}
	catch (OutOfMemoryError e) {
	    System.gc();
	}
    }

    public final PerformanceMonitor owner;
}
