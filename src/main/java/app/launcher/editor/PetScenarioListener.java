package app.launcher.editor;

import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.object.Scenario;

import app.pet.ObjEventListener;
import app.pet.ObjectControl;

/**
 * Listener - pet action change
 */
public final class PetScenarioListener implements ObjEventListener
{
    public final RoomScreen petRoom;
    /**
     * Starts true so the first action played is ignored.
     */
    public boolean skipNextAction;

    public PetScenarioListener(RoomScreen this_) {
        this.petRoom = this_;
        this.skipNextAction = true;	//skip the first played action
    }

    @Override
    public void onObjHasNoScenario(ObjectControl obj, String scenarioId) {
    }

    @Override
    public void onObjPlayNewAction(ObjectControl obj, ObjAction action) {
        // Every action after the first reloads pets for the pending request's uid, but only while
        // scrollView exists.
        if(skipNextAction)
            skipNextAction = false;
        else if(petRoom.scrollView != null)
            petRoom.loadPets(petRoom.pendingPetRequest.getPetUid());
    }

    @Override
    public void onObjPlayNewScenario(ObjectControl obj, Scenario scenario){
    }
}
