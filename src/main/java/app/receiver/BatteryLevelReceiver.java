/*
 * Caches the battery percentage in a static field, so other code can read it without waiting for a
 * broadcast.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the last battery level, in percent, from the battery-changed broadcasts it is registered
 * for (BatteryMonitor registers it while the home screen runs).
 */
public class BatteryLevelReceiver extends BroadcastReceiver {
	/**
	 * Stays 0 until the first broadcast with a usable level arrives.
	 */
	public static int currentLevel;

	public static int getCurrentLevel() {
		return currentLevel;
	}

	/** A broadcast without a level or scale leaves the last level. */
	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Level 45 on scale 50 stores 90; the division truncates, and a zero scale is skipped.
		if (level >= 0 && scale > 0) currentLevel = level * 100 / scale;
	}
}
