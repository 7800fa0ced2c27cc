/*
 * Shared CPU monitor. The first registered CpuValueListener starts a CpuMeterCommand that reports
 * to CpuValueCallback, and removing the last listener cancels both the pending DelayedCommand and
 * the running command. Samples accumulate in values.
 */
package app.launcher;

import com.peltazo.widelauncher.data.PerformValue;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;

import java.util.ArrayList;

public final class PerformanceMonitor {

	public ArrayList values;		// PerformValue 리스트
	public DelayedCommand task;
	public CpuMeterCommand thread;

	public ArrayList observers;
	public boolean running;

	public int cursor;
	public long[] cpuTimes;
	public int sampleIndex;


	/**
	 * The lists are created only along with the first instance, so callers must go through
	 * getInstance before registering.
	 */
	public static PerformanceMonitor getInstance() {
		if (instance == null) {
			instance = new PerformanceMonitor();
			instance.observers = new ArrayList();
			instance.values = new ArrayList();
		}
		return instance;
	}

	public ArrayList<PerformValue> getValues() {
		return values;
	}

	/**
	 * Duplicates are kept, so each registration needs its own unregister before the list empties
	 * and sampling stops.
	 */
	public void registerObserver(CpuValueListener observer) {
		observers.add(observer);
		if(running == false) {
			running = true;

			try {
				thread = new CpuMeterCommand(this);
				thread.setOnCommandResult(new CpuValueCallback(this));
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.execute();
			}
			catch (OutOfMemoryError outOfMemoryError) {
				System.gc();
			}
		}
	}

	public void unregisterObserver(CpuValueListener observer) {
		observers.remove(observer);
		if (running && observers.size() == 0 && running){
			running = false;
			if (task != null) {
				task.cancel();
				task = null;
			}
			if (thread != null) {
				thread.cancel();
				thread = null;
			}
		}
	}

	public void addRandomValue() {
		// Each value is paired with whether the launcher is resumed at that moment.
		int randomValue = AppBase.getInstance().getRandomInt(100);
		values.add(new PerformValue(randomValue, LauncherModel.getInstance().launcherResumed));
	}

	// Singleton 인스턴스
	public static PerformanceMonitor instance;
}
