/*
 * Handles the end of a sync request for the tile base room. It clears the service's pending
 * request. On success it resets the room's dirty state only if its dirty time equals the one
 * carried by the request, increments the transaction number and stores the response as login data.
 * It then calls runSync; a failed request returns without calling runSync.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

import com.peltazo.widelauncher.global.SyncDataService;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

public final class RoomSyncCallback implements OnCommandCompletedListener {
    public final SyncDataService service;

    public RoomSyncCallback(SyncDataService service) {
        this.service = service;
    }

    @Override
    public void onCommandCompleted(Command command) {
        service.syncRequest = null;

        JsonRequest json = (JsonRequest) command;
        if (!json.isSucceeded()) {
            return;
        }

        // Read outside the try, but it is first used inside it, so a null room is caught as an
        // exception.
        UserRoomInfo roomInfo = MyProfile.getRooms().getTileBaseRoomInfo();

        try {
            long dirtyTimeOfSynced = (Long) json.getData();
            // A room edited again after the request has a newer dirty time and stays dirty.
            if (roomInfo.getDirtyTime() == dirtyTimeOfSynced)
                roomInfo.resetDirty();

            TileLauncherManager.getInstance().setTxNo(TileLauncherManager.getInstance().getTxNo() + 1);
            MyProfile.getInstance().setLoginData(json.getBody(), false);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        service.runSync();
    }
}
