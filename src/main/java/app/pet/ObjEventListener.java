package app.pet;

import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.object.Scenario;

/**
 * Scenario and action callbacks, each passing the PetControl2 they concern.
 */
public interface ObjEventListener {
    void onObjHasNoScenario(PetControl2 petControl2, String str);

    void onObjPlayNewAction(PetControl2 petControl2, ObjAction objAction);

    void onObjPlayNewScenario(PetControl2 petControl2, Scenario scenario);
}
