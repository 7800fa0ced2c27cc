/*
 * Works out, on a worker thread, how many whole calendar days have passed since the app was
 * installed. When the count is 1, 3 or 7, Fire sends a one-time retention event for that day.
 */
package app.launcher.task;

import app.launcher.InstallTimeCache;
import app.ui.DateTime;
import app.ui.SharedPrefs;

import analytics.AnalyticsManager;

import android.content.Context;
import android.text.format.DateUtils;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

public class RetentionReportTask extends ThreadCommand {
	public int daysSinceInstall;

	@Override
	public void handleCommand() {
		// get days since install
		String packageName = AppBase.getInstance().getPackageName();
		long t = InstallTimeCache.getInstance().getAppInstallTime(packageName);
		DateTime installTime = new DateTime(t);
		// Both times are moved to the start of their day, so the difference counts calendar days,
		// not 24-hour spans.
		installTime.setToDayStart();
		
		DateTime now = new DateTime();
		now.setToNow();
		now.setToDayStart();
		
		long ms = now.toMillis(false) - installTime.toMillis(false);
		// Example: installed at 23:00 and now 01:00 the next day gives two day starts 24 hours
		// apart, so days is 1.
		long days = ms/(DateUtils.DAY_IN_MILLIS);
		daysSinceInstall = (int)days;
	}
	
	@Override
	public void Fire() {
		super.Fire();
		
		// should log at m1d,m3d,m7d
		if (daysSinceInstall == 1 || daysSinceInstall == 3 || daysSinceInstall == 7) {
			Context context = AppBase.getInstance().getContext();
			String flagName = "day_report_" + daysSinceInstall;
			// The per-day flag ensures each of the three events is reported at most once, even if
			// the task runs many times that day.
			boolean hasReported = SharedPrefs.getConfigBool(context, flagName, false);
			if (!hasReported) {
				SharedPrefs.setConfigBool(context, flagName, true);
				AnalyticsManager.getInstance().reportEvent("retention_" + daysSinceInstall, null);
			}
		}
		
	}
}
