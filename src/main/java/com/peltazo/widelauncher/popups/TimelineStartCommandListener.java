/*
 * Handles the result of the start timeline prompt. For command 1 it reports an analytics event,
 * turns timeline logging on, starts location tracking, updates the permission state and loads the
 * timeline.
 */
package com.peltazo.widelauncher.popups;

import analytics.AnalyticsManager;
import app.launcher.AppPrefs;
import app.launcher.LocationTracker;

import com.qualavik.appframework.pattern.UICommandListener;

public final class TimelineStartCommandListener implements UICommandListener
{
	public final TimelinePopup popup;

	public TimelineStartCommandListener(TimelinePopup popup)
	{
		this.popup = popup;
	}

	public void onUICommand(int id, Object tag, int commandId, int resultCode)
	{
		switch (id)
		{
		case 10001:
			// Only command id 1 under UI id 10001 acts; any other id or command leaves the state
			// unchanged.
			if (commandId == 1)
			{
				AnalyticsManager.getInstance().reportEvent("start_timeline", null);

				AppPrefs.getInstance().setTimelineLogEnabled(true);
				LocationTracker.start();
				this.popup.updatePermissionState();

				this.popup.loadTimeline(true);
			}
			break;
		}
	}
}
