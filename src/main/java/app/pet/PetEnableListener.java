/*
 * Event observer that resumes play on its ObjectControl: every dispatched event, whatever its id
 * or argument, calls updatePlayState(true).
 */
package app.pet;

import com.qualavik.appframework.pattern.EventObserver;

public final class PetEnableListener implements EventObserver {

    public final ObjectControl petControl;

    public PetEnableListener(ObjectControl petControl) {
        this.petControl = petControl;
    }

    @Override
    public void onEventDispatched(int eventId, Object args) {
        this.petControl.updatePlayState(true);
    }
}
