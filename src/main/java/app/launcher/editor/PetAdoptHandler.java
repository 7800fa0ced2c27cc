/*
 * Handles the server response to a pet purchase. It first removes the command from the room's
 * managed list and hides the loading popup, then either shows the error or refreshes the profile
 * from the response body. On success it toasts the cost and cookie balance, vibrates, records the
 * new pet's uid on the room's pending request and plays an adoption action for that pet in the
 * preview layer, whose scenario listener later reloads the room's pets. An analytics event with
 * the pet id is reported last.
 */
package app.launcher.editor;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.pet.data.IdObject;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.view.PetControl;

import java.util.ArrayList;
import java.util.HashMap;

import analytics.AnalyticsManager;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.dialog.DialogPopupFactory;
import app.http.JsonRequest;
import app.pet.resource.PetResourceLoader;
import app.resource.RawDataManager;
import app.resource.ResourceManager;
import app.ui.DisplayUtils;
import app.ui.TextHelper;

/**
 * Pet bought from pet-store.
 */
public final class PetAdoptHandler implements OnCommandCompletedListener
{
    public final RoomScreen petRoom;

    public PetAdoptHandler(RoomScreen this_) {
        this.petRoom = this_;
    }

    @Override
    public void onCommandCompleted(Command cmd)
    {
        petRoom.removeManagedCommand(cmd);
        petRoom.hideLoadingPopupView();

        // The completed command is the JsonRequest itself, so success, error code, message and
        // body are all read from it.
        JsonRequest req = (JsonRequest) cmd;
        if(!req.isSucceeded())
        {
            if(req.getErrorCode() == 223)
            {
                // Error code 223 gets a confirm dialog whose positive button dispatches the store
                // action through StoreDialogClickListener; every other error only shows its
                // message.
                petRoom.showConfirmMessage(null, req.getErrorMsg(), new StoreDialogClickListener(), null, DialogPopupFactory.DT_COMMON_CONFIRM_STORE_DIALOG);
            }
            else
            {
                petRoom.showMessage(req.getErrorMsg());
            }
            return;
        }
        //Update the profile with the response body.
        MyProfile.getInstance().setLoginData(req.getBody(), false);
        // The most recent pet in the refreshed profile is taken as the one just adopted; if there
        // is none, nothing further runs, including the analytics event.
        IdObject pet = MyProfile.getPets().getLastestPetInfo();
        if(pet == null)
            return;

        //Message - toast
        String toCookie = RawDataManager.getInstance().findPetData(petRoom.pendingPetRequest.getPetId()).getCost();
        int fromCookie = MyProfile.getProfile().getCookie();
        String sMsg = String.format(petRoom.getString(StringResourceIds.toast_pet_adopted),TextHelper.getCommaNumber(toCookie), TextHelper.getCommaNumber(fromCookie));
        Toast toast = Toast.makeText(petRoom.getContext(), sMsg, Toast.LENGTH_LONG);
        toast.show();

        //Event - Vibrate
        LauncherHelper.systemVibration(300);

        //Play the adoption action of the new pet.
        petRoom.pendingPetRequest.setPetUid(pet.getObjId());
        final ArrayList<PetControl> list = petRoom.petControls;
        if(petRoom.pendingPetRequest != null)
        {
            PetResourceLoader resource = ResourceManager.getInstance().loadObjResource(petRoom.getContext(), "pet", petRoom.pendingPetRequest.getPetId());
            if(resource != null)
            {
                ObjAction action;
                // Chicks use the action with id 6, other pets the action found by the event
                // category; if no action is found, no preview is shown.
                if(PetInfo.isChick(petRoom.pendingPetRequest.getPetId()))
                    action = resource.getObjActionById(6);
                else
                    action = resource.getObjActionByCategory("event");

                if(action != null)
                {
                    // An existing control already showing the new pet is removed so the pet is not
                    // displayed twice while the preview plays; only the first match is removed.
                    for(PetControl petCtrl : list)
                    {
                        if(petRoom.pendingPetRequest.getPetUid().equals(petCtrl.getUserPetInfo().getObjId()))
                        {
                            petRoom.removeObjectControl(petCtrl);
                            break;
                        }
                    }

                    try {
                        petRoom.petPreviewLayer.removeAllViews();
                        petRoom.petPreviewLayer.setVisibility(View.VISIBLE);

                        PetControl petCtrl = new PetControl(petRoom.getContext(),false);
                        petRoom.petPreviewLayer.addView(petCtrl);
                        petCtrl.setTouchable(false);

                        // Falls back to the display height when the scroll view reports a height
                        // of 0.
                        int height = petRoom.scrollView.getHeight();
                        if(height==0)
                            height = DisplayUtils.getDisplayHeight(false);

                        // The scale is relative to 1280; a containerHeight of 640 gives 0.5.
                        petCtrl.changeBaseImageScale(((float)petRoom.containerHeight)/1280f);
                        // Centers the preview pet on half the display width and half the chosen
                        // height.
                        petCtrl.moveObjPosition(new Point(DisplayUtils.getDisplayWidth(false)/2,(height)/2), true);
                        petCtrl.setFixedActionId(action.getActionId());
                        // The listener ignores the first played action and reloads the room's pets
                        // for the pending uid on each later one.
                        petCtrl.setObjScenarioEvent(new PetScenarioListener(petRoom));
                        //A chick starts from the egg state.
                        if(PetInfo.isChick(petRoom.pendingPetRequest.getPetId()))
                        {
                            HashMap<String,Boolean> arList = new HashMap<String,Boolean>();
                            arList.put("egg",true);
                            // The egg state is registered under the pet's uid before setResInfo is
                            // called for the control.
                            PetControl.setInitialState(petRoom.pendingPetRequest.getPetUid(), arList);
                        }
                        petCtrl.setResInfo("pet", petRoom.pendingPetRequest.getPetId());
                    } catch (Throwable e) {
                        if(petRoom.scrollView != null)
                            petRoom.loadPets(petRoom.pendingPetRequest.getPetUid());
                    }
                }
            }
        }

        //analytics event
        Bundle bundle = new Bundle();
        bundle.putString("item_id", petRoom.pendingPetRequest.getPetId());
        AnalyticsManager.getInstance().reportEvent("add_pet", bundle);
    }
}
