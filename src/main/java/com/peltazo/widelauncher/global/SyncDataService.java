/*
 * Uploads locally changed launcher layout data to the server, one request per runSync call.
 * startSyncData checks the account, offline mode, model state and the auto-backup preference, and
 * starts the service with the "sync" action only when something is pending; onStartCommand then
 * calls runSync. runSync picks the highest-priority pending item and sends it through a
 * JsonRequest whose callback receives this service. The order is a deleted room, then a dirty
 * room, then a changed tile page, then the tile base room. The syncRequest field marks a request
 * in flight, and the service stops itself once nothing is left to send.
 */
package com.peltazo.widelauncher.global;

import app.launcher.FolderState;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.AppPrefs;
import app.launcher.RoomSyncCallback;
import app.launcher.PageSyncCallback;
import app.launcher.RoomAddCallback;
import app.launcher.SyncRoomCallback;
import app.launcher.TileLauncherManager;

import app.home.RoomSection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.http.JsonRequest;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.data.PageContext;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDataService extends Service {
    /**
     * Non-null while a request is in flight. runSync does nothing until it is null again, which
     * keeps uploads one at a time.
     */
    public JsonRequest syncRequest = null;

    public SyncDataService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it runs only through startService.
        return null;
    }

    /**
     * Does nothing unless an account exists, offline mode is off, the model state is Opened and
     * auto backup is on. At least one of the four sources runSync reads must also have pending
     * work. A failed startService is swallowed, so the pending changes wait for a later call.
     */
    public static void startSyncData() {
        if (MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode() &&
                LauncherModel.getInstance().getState() == FolderState.Opened &&
                AppPrefs.getInstance().isUseAutoBackup()) {
            RoomSection roomInfos = MyProfile.getRooms();
            if (roomInfos.getDeletedRoomInfos().size() != 0
                    || roomInfos.getDirtyRoom() != null
                    || TileLauncherManager.getInstance().getChangedPageIndex() != -1
                    || MyProfile.getRooms().getTileBaseRoomInfo().isDirty()) {
                Context ctx = AppBase.getInstance().getContext();
                Intent serviceIntent = new Intent(ctx, SyncDataService.class);
                serviceIntent.setAction("sync");
                try {
                    ctx.startService(serviceIntent);
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Sends at most one request per call, in priority order. The first deleted room goes first,
     * then the dirty room, then the changed tile page, then the tile base room. Since each call
     * handles one item, clearing all pending work takes further runSync calls.
     */
    public final void runSync() {   // 1. 삭제된 Room 처리, 2. Deco 변경된 Room 처리, 3. 타일런처 페이지 변경 처리
        if (syncRequest == null) {
            // The preconditions of startSyncData are checked again because state may have changed
            // since the service was started. If they fail, nothing is sent.
            if (MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode() &&
                    LauncherModel.getInstance().getState() == FolderState.Opened &&
                    AppPrefs.getInstance().isUseAutoBackup()) {
                RoomSection roomInfos = MyProfile.getRooms();
                ArrayList<UserRoomInfo> deletedRooms = roomInfos.getDeletedRoomInfos();
                if (deletedRooms.size() > 0) {        // 삭제처리 부터 한다
                    // Only the first deleted room is sent, with the room itself attached as data.
                    // The screen transaction number is one past the current serial, so serial 7
                    // sends "8".
                    UserRoomInfo deletedPageInfo = deletedRooms.get(0);
                    syncRequest = new JsonRequest(this, AppBase.getInstance().getAPIUrl("DeleteScreen"));
                    syncRequest.addPostBodyVariable("screenNo", "" + deletedPageInfo.getRoomNo());
                    syncRequest.addPostBodyVariable("txnoScreens", "" + (MyProfile.getRooms().getSerial() + 1));
                    syncRequest.setData(deletedPageInfo);
                    syncRequest.setOnCommandResult(new RoomAddCallback(this));
                    syncRequest.execute();
                } else {
                    UserRoomInfo dirtyInfo = roomInfos.getDirtyRoom();
                    if (dirtyInfo != null) {
                        JSONObject object = null;
                        try {
                            // If serialization fails, the method returns with syncRequest still
                            // null and the service still running.
                            object = dirtyInfo.serialize(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        syncRequest = new JsonRequest(this, AppBase.getInstance().getAPIUrl("SetScreenDeco"));
                        syncRequest.addPostBodyVariable("screenNo", "" + dirtyInfo.getRoomNo());
                        // The room JSON is sent gzip-compressed as a part named data.json. The tag
                        // holds the room number and the data holds the dirty time.
                        syncRequest.addPostBodyGZipVariable("dataGZ", "data.json", object.toString());
                        syncRequest.addPostBodyVariable("txnoScreens", "" + (MyProfile.getRooms().getSerial() + 1));
                        syncRequest.setTag(dirtyInfo.getRoomNo());
                        syncRequest.setData(dirtyInfo.getDirtyTime());
                        syncRequest.setOnCommandResult(new SyncRoomCallback(this));
                        syncRequest.execute();
                    } else {
                        int changedPageIndex = TileLauncherManager.getInstance().getChangedPageIndex();
                        if (changedPageIndex != -1) {
                            PageContext pageContext = TileLauncherManager.getInstance().getPageContext(changedPageIndex);
                            LauncherPalette palette = TileLauncherManager.getInstance().getPalette(changedPageIndex);
                            JSONObject object = null;
                            try {
                                object = palette.serialize(1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            String body = object.toString();

                            syncRequest = new JsonRequest(this, AppBase.getInstance().getAPIUrl("setPageDeco"));
                            // Page indexes are sent plus one, so index 2 goes out as pageNo "3".
                            // pageNo 0 is used below for the tile base room.
                            syncRequest.addPostBodyVariable("pageNo", "" + (changedPageIndex + 1));
                            // The page transaction number is TileLauncherManager's current value
                            // plus one, kept apart from the room serial used above.
                            syncRequest.addPostBodyVariable("txnoPages", "" + (TileLauncherManager.getInstance().getTxNo() + 1));
                            syncRequest.addPostBodyGZipVariable("dataGZ", "data.json", body);
                            syncRequest.setTag(changedPageIndex);
                            syncRequest.setData(pageContext.getDirtyTime());
                            syncRequest.setOnCommandResult(new PageSyncCallback(this));
                            syncRequest.execute();
                        } else {
                            UserRoomInfo roomInfo = MyProfile.getRooms().getTileBaseRoomInfo();
                            if (roomInfo.isDirty()) {
                                JSONObject object = null;
                                try {
                                    object = roomInfo.serialize(1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                String body = object.toString();

                                syncRequest = new JsonRequest(this, AppBase.getInstance().getAPIUrl("setPageDeco"));
                                // The tile base room goes through the same setPageDeco call as a
                                // page, with pageNo 0.
                                syncRequest.addPostBodyVariable("pageNo", "" + 0);
                                syncRequest.addPostBodyVariable("txnoPages", "" + (TileLauncherManager.getInstance().getTxNo() + 1));
                                syncRequest.addPostBodyGZipVariable("dataGZ", "data.json", body);
                                syncRequest.setData(roomInfo.getDirtyTime());
                                syncRequest.setOnCommandResult(new RoomSyncCallback(this));
                                syncRequest.execute();
                            } else {
                                // With nothing pending the service stops itself, the only place in
                                // this class where it does so.
                                stopSelf();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent, which is ignored. Only the "sync" action
        // starts work.
        if (intent == null) return START_STICKY;
        String action = intent.getAction();
        if (action != null) {
            if ("sync".equals(action)) {
                runSync();
            }
        }
        return START_STICKY;
    }
}
