/*
 * Finishes one room sync request for SyncDataService and then runs the next sync step.
 */
package app.launcher;

import app.http.JsonRequest;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.global.SyncDataService;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

public final class SyncRoomCallback
    implements OnCommandCompletedListener
{
    public final SyncDataService syncService;

    public SyncRoomCallback(final SyncDataService syncService) {
        this.syncService = syncService;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(final Command command) {
        final SyncDataService syncService = this.syncService;
        // Cleared first, whatever the outcome, so a later request can be started.
        syncService.syncRequest = null;
        final JsonRequest request = (JsonRequest)command;
        // A failed request returns before runSync, so no further sync step follows from this
        // callback.
        if (!request.isSucceeded()) {
            return;
        }
        try {
            final int tag = request.getTag();
            // The request tag is the room number and its data is the dirty time that was sent. If
            // the room was edited during the request, for example sent at 1000 and now dirty at
            // 1200, it stays dirty for a later sync.
            final long longValue = (Long)request.getData();
            final UserRoomInfo roomByNo = MyProfile.getRooms().findRoomByNo(tag);
            if (roomByNo.getDirtyTime() == longValue) {
                roomByNo.resetDirty();
            }
            MyProfile.getRooms().addSerial();
            MyProfile.getInstance().setLoginData(request.getBody(), false);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        // Runs even when processing throws, because the catch only prints the error.
        syncService.runSync();
    }
}
