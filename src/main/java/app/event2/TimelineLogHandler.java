/*
 * Handles event 1135, whose parameter is a Boolean lock state, by turning GPS tracking on or off
 * through dispatched events.
 */
package app.event2;

import app.launcher.AppPrefs;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public class TimelineLogHandler extends ManagedHandler {
    @Override
    public int[] getEventIds() {
        return new int[] { 1135 };
    }

    @Override
    public void handleEvent(int eventId, Object param) {
        boolean isLocked = (Boolean) param;
        // When locked with timeline logging and display both enabled, it starts GPS tracking and a
        // media search. In every other case, including unlocked, it dispatches the stop event.
        if (isLocked && AppPrefs.getInstance().isTimelineLogEnabled() && AppPrefs.getInstance().isShowTimeline()) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_START_GPS_TRACKER, getMainActivity());
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SEARCH_MEDIA, getMainActivity());
        } else {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_STOP_GPS_TRACKER, getMainActivity());
        }
    }
}
