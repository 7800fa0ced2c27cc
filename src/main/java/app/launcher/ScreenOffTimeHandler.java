/*
 * Handles a finished UsageStatsLoader by writing an active timeline entry from the last screen-off
 * time with the loaded result, then stores the current time as the new screen-off time in both the
 * tracker and preferences.
 */
package app.launcher;

import app.launcher.task.UsageStatsLoader;
import app.ui.DateTime;
import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ScreenOffTimeHandler implements OnCommandCompletedListener {
    public final LocationTracker locationTracker;

    public ScreenOffTimeHandler(LocationTracker locationTracker) {
        this.locationTracker = locationTracker;
    }

    @Override
    public void onCommandCompleted(Command command) {
        LocationTracker tracker = this.locationTracker;
        // The previous screen-off time must be read before it is overwritten below, as it marks
        // where the timeline entry starts.
        long lastScreenOffTime = tracker.lastScreenOffTime;
        DateTime date = new DateTime(lastScreenOffTime);

        // The cast requires this listener to be attached only to UsageStatsLoader commands.
        tracker.writeTimelineActive(date, ((UsageStatsLoader)command).getResult());

        tracker.lastScreenOffTime = System.currentTimeMillis();
        AppBase base = AppBase.getInstance();
        SharedPrefs.setConfigLong(base.getContext(), "lastScreenOffTime", tracker.lastScreenOffTime);
    }
}
