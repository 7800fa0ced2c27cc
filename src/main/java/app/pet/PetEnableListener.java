package app.pet;

import com.qualavik.appframework.pattern.EventObserver;

/**
 * Calls updatePlayState(true) on every dispatched event; eventId and args are ignored.
 */
public final class PetEnableListener implements EventObserver {

    public final PetControl2 petControl;

    public PetEnableListener(PetControl2 petControl) {
        this.petControl = petControl;
    }

    @Override
    public void onEventDispatched(int eventId, Object args) {
        this.petControl.updatePlayState(true);
    }
}
