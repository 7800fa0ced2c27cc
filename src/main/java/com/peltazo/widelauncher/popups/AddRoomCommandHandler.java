/*
 * Creates a new room once the login job started by RoomSelectionHandler.onNewRoom completes. With
 * auto backup off, it adds the room locally and gives feedback at once. With auto backup on, it
 * sends an AddScreen request and leaves the rest to AddRoomResultListener.
 */
package com.peltazo.widelauncher.popups;

import android.widget.Toast;

import analytics.AnalyticsManager;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import app.http.JsonRequest;

public final class AddRoomCommandHandler implements OnCommandCompletedListener {
    public final RoomSelectionHandler owner;

    public AddRoomCommandHandler(RoomSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // The popup is reached through RoomSelectionHandler and its GridPageAdapter, and the cast
        // throws if gridView is not a RoomSelectPopup.
        RoomSelectPopup popup = (RoomSelectPopup) this.owner.owner.gridView;
        if (!AppPrefs.getInstance().isUseAutoBackup()) {
            MyProfile.getRooms().addNewRoom();
            popup.refreshRooms();
            AnalyticsManager.getInstance().reportEvent("add_room", null);
            Toast.makeText(popup.getContext(), popup.getString(StringResourceIds.toast_screen_added), Toast.LENGTH_LONG).show();
            LauncherHelper.systemVibration(30);
            return;
        }
        popup.showLoadingPopupView();
        JsonRequest cmd = new JsonRequest(popup.getContext(), AppBase.getInstance().getAPIUrl("AddScreen"));
        // The request is tracked in the popup's managed commands before it runs.
        popup.managedCommands.add(cmd);
        // Posts the serial plus one as text, so a serial of 4 sends "5".
        cmd.addPostBodyVariable("txnoScreens", "" + (MyProfile.getRooms().getSerial() + 1));
        cmd.addPostBodyVariable("screenNo", "" + MyProfile.getRooms().getNewRoomNo());
        cmd.setOnCommandResult(new AddRoomResultListener(popup));
        cmd.execute();
    }
}
