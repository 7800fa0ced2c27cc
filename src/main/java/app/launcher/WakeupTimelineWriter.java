/*
 * Writes a Wakeup timeline item through the tracker when a command completes, passing 0L and a
 * null extra argument.
 */
package app.launcher;

import app.timeline.TimelineItemType;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class WakeupTimelineWriter implements OnCommandCompletedListener {
    public final LocationTracker locationTracker;

    public WakeupTimelineWriter(LocationTracker locationTracker) {
        this.locationTracker = locationTracker;
    }

    @Override
    public void onCommandCompleted(Command command) {
        TimelineItemType type = TimelineItemType.Wakeup;
        locationTracker.writeNowTimeLine(0L, type, null);
    }
}
