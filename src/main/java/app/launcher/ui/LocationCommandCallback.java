/*
 * Runs when the one-shot DelayedCommand that GpsLocationSource.activate schedules completes. It
 * then delivers the cached lastLocation to the map listener, provided both are still set.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LocationCommandCallback implements OnCommandCompletedListener {
    public final GpsLocationSource owner;

    public LocationCommandCallback(GpsLocationSource owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        GpsLocationSource owner = this.owner;
        // Clearing the task first means a later fix or deactivate finds nothing left to cancel.
        owner.pendingTask = null;

        if (owner.lastLocation != null && owner.listener != null) {
            owner.listener.onLocationChanged(owner.lastLocation);
        }
    }
}
