package app.pet;

import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.object.Scenario;

/**
 * Scenario and action callbacks, each passing the ObjectControl they concern.
 */
public interface ObjEventListener {
    void onObjHasNoScenario(ObjectControl petControl2, String str);

    void onObjPlayNewAction(ObjectControl petControl2, ObjAction objAction);

    void onObjPlayNewScenario(ObjectControl petControl2, Scenario scenario);
}
