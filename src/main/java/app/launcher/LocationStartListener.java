/*
 * Starts location tracking on the given LocationTracker once a command completes.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LocationStartListener implements OnCommandCompletedListener {
    public final LocationTracker locationTracker;

    public LocationStartListener(LocationTracker locationTracker) {
        this.locationTracker = locationTracker;
    }

    @Override
    public void onCommandCompleted(Command command) {
        this.locationTracker.startLocation();
    }

}
