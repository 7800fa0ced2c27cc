/*
 * Handles completion of the pet room move request. It hides the loading view, drops the command
 * from the popup's managed list and shows the error message on failure. On success it reloads the
 * profile from the response body, then closes the popup with the room's list index only if the pet
 * now sits in the requested room, and reports a move_pet event.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import analytics.AnalyticsManager;
import app.http.JsonRequest;
import app.launcher.MyProfile;

public final class PetMoveCompletionListener implements OnCommandCompletedListener
{
    public final MovePetRoomPopup popup;

    public PetMoveCompletionListener(MovePetRoomPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command)
    {

        popup.hideLoadingPopupView();
        popup.managedCommands.remove(command);

        JsonRequest request = (JsonRequest) command;
        {
            if (!request.isSucceeded())
            {
                popup.getBaseActivity().showMessage(request.getErrorMsg());
                return;
            }

            // The request's data carries the target room number, which is checked against the
            // reloaded profile.
            int roomNo = (int)request.getData();
            {
                MyProfile.getInstance().setLoginData(request.getBody(), false);
            }

            // Only continue when the pet is still placed in the requested room.
            if (MyProfile.getPets().findMyPetInfoFromPetUid(popup.petInfo.getObjId()).getRoomNo() != roomNo)
            {
                return;
            }

            UserRoomInfo roomInfo = MyProfile.getRooms().findRoomByNo(roomNo);
            popup.closePopup(MyProfile.getRooms().getMyRoomInfos().indexOf(roomInfo), 2, roomNo);
            AnalyticsManager.getInstance().reportEvent("move_pet", null);
        }
    }
}
