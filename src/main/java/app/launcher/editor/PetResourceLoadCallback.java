/*
 * Receives the result of loading a pet's resources for a pending add. It clears the room's stored
 * callback and hides the loading popup first; a null resource means the load failed and shows a
 * no-connection message, otherwise the pending request's pet is added at its stored coordinates.
 */
package app.launcher.editor;

import com.peltazo.widelauncher.StringResourceIds;

import app.pet.resource.PetResourceLoader;
import app.resource.ResourceResultListener;

/**
 * Pet resource loaded callback
 */
public final class PetResourceLoadCallback implements ResourceResultListener
{
    public final RoomScreen petRoom;

    public PetResourceLoadCallback(RoomScreen this_)
    {
        this.petRoom = this_;
    }

    @Override
    public void onObjResourceResult(PetResourceLoader resource) {
        petRoom.petResourceCallback = null;
        petRoom.hideLoadingPopupView();

        if(resource == null)
        {
            petRoom.showMessage(petRoom.getString(StringResourceIds.json_err_no_connection));
        }
        else
        {
            float x = petRoom.pendingPetRequest.getX();
            float y = petRoom.pendingPetRequest.getY();
            petRoom.addPet(petRoom.pendingPetRequest.getPetId(), x, y);
        }
    }
}
