/*
 * Observer that sets the owning timed palette view's activeState from the dispatched event type
 * and then makes it re-check whether its update loop runs.
 */
package app.launcher.palette;

import com.qualavik.appframework.pattern.EventObserver;

public final class ActivationEventListener implements EventObserver {
    public final TimedPaletteControlView owner;
    public ActivationEventListener(TimedPaletteControlView owner) { this.owner = owner; }

    @Override
    public void onEventDispatched(int eventType, Object param) {
        // Only event type 1002 sets the flag; every other type clears it.
        owner.activeState = eventType == 1002;
        owner.refreshState();
    }
}
