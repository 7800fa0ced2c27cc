/*
 * Completes a room-add request for SyncDataService. On success it bumps the rooms serial and
 * stores the response as login data. It takes the added room off the deleted-room list, saves the
 * rooms and calls runSync. It then removes the added room's external shortcut keys that the
 * current rooms no longer report, through RemoveExtShortCutsCommand.
 */
package app.launcher;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;
import app.launcher.task.RemoveExtShortCutsCommand;

import com.peltazo.widelauncher.global.SyncDataService;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class RoomAddCallback implements OnCommandCompletedListener {
    public final SyncDataService service;

    public RoomAddCallback(SyncDataService service) {
        this.service = service;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Cleared before the success check, so a failed request leaves no pending request set.
        service.syncRequest = null;

        JsonRequest json = (JsonRequest) command;
        if (!json.isSucceeded()) {
            return;
        }

        MyProfile.getRooms().addSerial();
        MyProfile.getInstance().setLoginData(json.getBody(), false);

        UserRoomInfo addedItem = (UserRoomInfo) json.getData();
        // The room is dropped from the deleted list before the save, so the saved file no longer
        // lists it as deleted.
        MyProfile.getRooms().getDeletedRoomInfos().remove(addedItem);
        MyProfile.getRooms().saveToFile(AppBase.getInstance().getContext());

        // Sync continues before the shortcut cleanup below, which runs after it in this same call.
        service.runSync();

        // 연결된 shortcuts 삭제
        HashMap<String, Boolean> shortcutObjects = new HashMap<>();
        // The map serves as a set of key strings; the Boolean values are not read.
        addedItem.collectExtShortCutKey(shortcutObjects);

        if (shortcutObjects.size() > 0) {
            Set<String> orgKeys = shortcutObjects.keySet();
            ArrayList<String> delList = new ArrayList<>();
            for (String key : orgKeys) {
                // Only keys that no current room holds are deleted. Example: the room had keys a
                // and b and the rooms still hold b, so delList is [a].
                if (!MyProfile.getRooms().hasExtShortCutKey(key))
                    delList.add(key);
            }

            // The command is created only when at least one key is left to delete.
            if (delList.size() > 0) {
                RemoveExtShortCutsCommand cmd = new RemoveExtShortCutsCommand(delList);
                cmd.execute();
            }
        }
    }
}
