/*
 * Observer that copies the dispatched Boolean into the owner's exclusiveActive flag and re-runs
 * refreshState, so true stops an exclusive view's loop.
 */
package app.launcher.palette;

import com.qualavik.appframework.pattern.EventObserver;

public final class ExclusiveEventListener implements EventObserver {
    public final TimedPaletteControlView owner;
    public ExclusiveEventListener(TimedPaletteControlView owner) { this.owner = owner; }

    @Override
    public void onEventDispatched(int eventType, Object param) {
        // The parameter must be a non-null Boolean; null fails on unboxing, and any other type
        // fails the cast.
        owner.exclusiveActive = (Boolean) param;
        owner.refreshState();
    }
}
