/*
 * Reacts to the contacts permission result event by re-running its owner's permission check, which
 * also unregisters this observer; the event values are ignored.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.EventObserver;

public final class PermissionResultObserver implements EventObserver {

    public final ContactLoadCommand owner;

    public PermissionResultObserver(ContactLoadCommand owner) {
        this.owner = owner;
    }

    @Override
    public void onEventDispatched(int serial, Object param) {
        owner.checkPermissionAndRun();
    }
}
