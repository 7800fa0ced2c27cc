/*
 * Handles the result of a room-adding JSON request for RoomSelectPopup. It unregisters the command
 * and hides the loading view, then either reports a failure in a dialog or handles success. On
 * success it updates the stored rooms and profile from the response body, refreshes the popup's
 * list and gives toast, analytics and vibration feedback.
 */
package com.peltazo.widelauncher.popups;

import android.widget.Toast;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

import app.dialog.DialogPopupFactory;
import analytics.AnalyticsManager;
import app.launcher.LauncherHelper;
import app.launcher.editor.StoreDialogClickListener;
import app.launcher.MyProfile;
import app.http.JsonRequest;

public final class AddRoomResultListener implements OnCommandCompletedListener {
    public final RoomSelectPopup owner;
    public AddRoomResultListener(RoomSelectPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // The removal runs first, so the popup stops tracking the finished request even when the
        // activity is gone and the method returns early.
        owner.managedCommands.remove(command);
        
        owner.hideLoadingPopupView();
        JsonRequest cmd = (JsonRequest) command;
        if (owner.getBaseActivity() == null) {
            return;
        }
        if (!cmd.isSucceeded()) {
            // Error code 233 gets a confirm dialog whose click handler is
            // StoreDialogClickListener; every other failure shows only the server's message.
            if (cmd.getErrorCode() == 233) {
                owner.getBaseActivity().showConfirmMessage(null, cmd.getErrorMsg(), new StoreDialogClickListener(), null, DialogPopupFactory.DT_COMMON_CONFIRM_STORE_DIALOG);
            } else {
                owner.getBaseActivity().showMessage(cmd.getErrorMsg());
            }
            return;
        }
        // Both profile updates happen before refreshRooms, so the refreshed list reads the room
        // data taken from this response body.
        MyProfile.getRooms().addSerial();
        MyProfile.getInstance().setLoginData(cmd.getBody(), false);
        owner.refreshRooms();
        AnalyticsManager.getInstance().reportEvent("add_room", null);

        Toast.makeText(owner.getContext(), owner.getString(StringResourceIds.toast_screen_added), Toast.LENGTH_LONG).show();
        LauncherHelper.systemVibration(30);
    }
}
