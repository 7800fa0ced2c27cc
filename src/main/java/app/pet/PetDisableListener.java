/*
 * Event observer that stops play on its ObjectControl: every dispatched event, whatever its id or
 * argument, calls updatePlayState(false).
 */
package app.pet;

import com.qualavik.appframework.pattern.EventObserver;

public final class PetDisableListener implements EventObserver {

    public final ObjectControl petControl;

    public PetDisableListener(ObjectControl petControl) {
        this.petControl = petControl;
    }

    @Override
    public void onEventDispatched(int eventId, Object args) {
        this.petControl.updatePlayState(false);
    }
}
