/*
 * Stores the usage statistics from a finished UsageStatsTask in the model. It records the load
 * time and marks usage as loaded, then dispatches EVTID_USAGE_STATS_CHANGED with a null payload.
 * All fields are set before the dispatch, so receivers of the event read the new data.
 */
package app.launcher;

import android.os.SystemClock;

import com.peltazo.widelauncher.data.UsageTime;

import java.util.HashMap;

import app.launcher.task.UsageStatsTask;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class UsageResultListener implements OnCommandCompletedListener
{
	public final LauncherModel model;

    public UsageResultListener(LauncherModel model)
	{
		this.model = model;
	}
	
	@Override
	public void onCommandCompleted(Command command)
	{
		UsageStatsTask task = ((UsageStatsTask)command); 
		HashMap<String, UsageTime> result = task.getResult();
		final LauncherModel self = model;
		self.usageMap = result;
		// elapsedRealtime counts from boot and ignores wall-clock changes, so time-since-last-load
		// comparisons stay correct if the clock is reset.
		self.lastUsageLoadTime = SystemClock.elapsedRealtime();
		self.appUsageInfoLoaded = true;
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_USAGE_STATS_CHANGED, null);
	}
}
