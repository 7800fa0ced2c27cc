/*
 * Keeps the user's ordered list of rooms, a list of deleted rooms, and a separate tile-base room
 * that is reached through room number -1. Rooms are loaded from a PersistentMap or Bundle and
 * merged from server JSON. Local edits (add, move, delete) renumber each room's seq through
 * rearrangeSeqs and write the section through saveToFile. Deleted rooms are kept so their numbers
 * are not handed out again and server data cannot bring them back.
 */
package app.home;

import android.os.Bundle;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.TileLauncherManager;
import app.persistence.PersistentMap;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomSection extends PersistentSection {

    public ArrayList<UserRoomInfo> myRoomInfos = new ArrayList<>();
    public ArrayList<UserRoomInfo> deletedRoomInfos = new ArrayList<>();
    public UserRoomInfo tileBaseRoom;

    /**
     * The new room goes to the front of the list. It takes the next unused room number from
     * getNewRoomNo, and the serial is bumped before saving. Listeners get a profile-changed event
     * once the file is written.
     */
    public void addNewRoom() {
        UserRoomInfo newRoom = new UserRoomInfo(-1, getNewRoomNo());
        myRoomInfos.add(0, newRoom);
        addSerial();
        saveToFile(AppBase.getInstance().getContext());

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PROFILE_CHANGED, null);
    }

    @Override
    public String getSectionKey() {
        return "rooms";
    }

    /**
     * A list that is missing from the map leaves the current list in place. The tile-base room
     * falls back to a new UserRoomInfo(2, -1) when the map is null or holds no such entry.
     */
    @Override
    public final void readFields(PersistentMap map) {
        if (map != null) {
            ArrayList<UserRoomInfo> lst = map.getPersistentArrayList("myRoomInfos");
            if (lst != null) {
                this.myRoomInfos = lst;
            }
            lst = map.getPersistentArrayList("deletedRoomInfos");
            if (lst != null) {
                this.deletedRoomInfos = lst;
            }
            tileBaseRoom = (UserRoomInfo)map.getPersistent("tileBaseRoomInfo");
        }
        if (tileBaseRoom == null) {
            tileBaseRoom = new UserRoomInfo(2, -1);
        }
    }

    @Override
    public final void writeToBundle(PersistentMap map) {
        map.putPersistentArrayList("myRoomInfos", myRoomInfos);
        map.putPersistentArrayList("deletedRoomInfos", deletedRoomInfos);
        map.putPersistent("tileBaseRoomInfo", tileBaseRoom);
    }

    @Override
    public final void updateFromJson(JSONObject jsonObj, boolean isPull) {
        if (AppLogger.canLog) AppLogger.writeLog("pre rooms : " + myRoomInfos);
        JSONArray roomInfos = JsonHelper.getJsonArray(jsonObj, "data");
        if (roomInfos != null) {
            int sz = roomInfos.length();
            ArrayList<UserRoomInfo> removeEntries = null;
            if (!"N".equals(JsonHelper.getJsonString(jsonObj, "isAll"))) {
                removeEntries = new ArrayList<>(myRoomInfos);
            }
            for (int i = 0; i < sz; i++) {
                UserRoomInfo data =new UserRoomInfo(JsonHelper.getJsonObject(roomInfos, i));
                UserRoomInfo myData = findRoomByNo(data.getRoomNo());
                if (myData != null) {
                    // The second argument is true only when the local room has bgType -1 and the
                    // incoming one does not.
                    myData.update(data, myData.getBgType() == -1 && data.getBgType() != -1);

                    if (removeEntries != null) {
                        removeEntries.remove(myData);
                    }
                } else {
                    if (deletedRoomInfos.indexOf(data) == -1) {   // room not known locally is added
                        if (isPull) {
                            myRoomInfos.add(data);
                        } else {
                            myRoomInfos.add(0, data);
                        }
                    }
                }
            }
            if (removeEntries != null) {
                myRoomInfos.removeAll(removeEntries);
            }

            if (isPull) {
                Collections.sort(myRoomInfos, new RoomInfoComparator());
            } else {
                rearrangeSeqs();
            }
        }
        if (AppLogger.canLog) AppLogger.writeLog("post rooms : " + myRoomInfos);
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        myRoomInfos = bundle.getParcelableArrayList("myRoomInfos");
        if (myRoomInfos == null) {
            myRoomInfos = new ArrayList<>();
        }
        deletedRoomInfos = bundle.getParcelableArrayList("deletedRoomInfos");
        if (deletedRoomInfos == null) {
            deletedRoomInfos = new ArrayList<>();
        }
        tileBaseRoom = bundle.getParcelable("tileBaseRoomInfo");
        if (tileBaseRoom == null) {
            tileBaseRoom = new UserRoomInfo(2, -1);
        }
    }


    public void clearDeletedRooms() {
        deletedRoomInfos.clear();
    }

    /**
     * Room number -1 always resolves to the tile-base room. Other numbers return the first match
     * in myRoomInfos, or null.
     */
    public UserRoomInfo findRoomByNo(int roomNo) {
        if (roomNo == -1) {
            return tileBaseRoom;
        }
        for (UserRoomInfo room : myRoomInfos) {
            if (room.getRoomNo() == roomNo) {
                return room;
            }
        }
        return null;
    }

    /**
     * When the stored current number matches no room, this falls back to the first room whose
     * bgType is not -1. Failing that, it takes the first room in the list, or null when the list
     * is empty.
     */
    public UserRoomInfo getCurrentRoomInfo() {
        UserRoomInfo currentRoom = findRoomByNo(getCurrentRoomNo());
        if (currentRoom != null) {
            return currentRoom;
        }
        UserRoomInfo firstRoom = null;
        for (UserRoomInfo room : myRoomInfos) {
            if (room.getBgType() != -1) {
                return room;
            }
            if (firstRoom == null) {
                firstRoom = room;
            }
        }
        return firstRoom;
    }

    /**
     * The value -2 in AppPrefs marks an unloaded cache. The shared-preference value, default 1, is
     * then copied into AppPrefs so later calls skip the preference read.
     */
    public int getCurrentRoomNo() {
        int currentRoomNo = AppPrefs.getInstance().getCurrentRoomNo();
        if (currentRoomNo == -2) {  // if not cached yet.
            currentRoomNo = SharedPrefs.getIntValue(AppBase.getInstance().getContext(), "current_room_no", 1);
            AppPrefs.getInstance().setCurrentRoomNo(currentRoomNo);
        }
        return currentRoomNo;
    }

    public ArrayList<UserRoomInfo> getDeletedRoomInfos() {
        return deletedRoomInfos;
    }

    public UserRoomInfo getDirtyRoom() {
        for (UserRoomInfo room : myRoomInfos) {
            if (room.isDirty()) return room;
        }
        return null;
    }

    /**
     * The list is scanned from the end, so the last room with status 1 and bgType -1 is returned.
     */
    public UserRoomInfo getEmptyRoom() {
        for (int i = myRoomInfos.size() - 1; i >= 0; i--) {
            UserRoomInfo room = myRoomInfos.get(i);
            if (room.getStatus() == 1 && room.getBgType() == -1) {
                return room;
            }
        }
        return null;
    }

    /**
     * The map works as a set of image URLs from every room plus the tile launcher. Each value is
     * true.
     */
    public HashMap<String, Boolean> getLocalImages() {
        HashMap<String, Boolean> localImages = new HashMap<>();
        ArrayList<ImageSrc> imageSrcs = new ArrayList<>();
        for (UserRoomInfo room : myRoomInfos) {
            room.collectLocalImageSrc(imageSrcs);
        }
        TileLauncherManager.getInstance().collectLocalImageSrc(imageSrcs);
        for (ImageSrc is : imageSrcs) {
            localImages.put(is.getUrl(), true);
        }
        return localImages;
    }

    public ArrayList<UserRoomInfo> getMyRoomInfos() {
        return myRoomInfos;
    }

    /**
     * The result is one more than the highest number among live and deleted rooms, with a minimum
     * of 1. With rooms 1 and 3 and deleted room 5, it returns 6, so a deleted number is never
     * reused.
     */
    public int getNewRoomNo() {
        int newRoomNo = 1;
        for (UserRoomInfo room : myRoomInfos) {
            newRoomNo = Math.max(newRoomNo, room.getRoomNo() + 1);
        }
        for (UserRoomInfo room : deletedRoomInfos) {
            newRoomNo = Math.max(newRoomNo, room.getRoomNo() + 1);
        }
        return newRoomNo;
    }

    /**
     * The argument is used as a list index, not as a room number, except that -1 returns the
     * tile-base room. An index at or past the end gives null.
     */
    public UserRoomInfo getRoomAt(int roomNo) {
        if (roomNo == -1) {
            return tileBaseRoom;
        } else if (roomNo < myRoomInfos.size()) {
            return myRoomInfos.get(roomNo);
        }
        return null;
    }

    /**
     * Every value is written as a string, with data holding the room's serialize(1) output as
     * text. Any exception stops the loop, and the rooms added so far are returned.
     */
    public JSONArray getScreensJSONArray() {
        JSONArray contents = new JSONArray();
        ArrayList<UserRoomInfo> roomInfos = getMyRoomInfos();
        try {
            for (UserRoomInfo ri : roomInfos) {
                JSONObject arrItem = new JSONObject();
                arrItem.put("screenNo" ,"" + ri.getRoomNo());
                arrItem.put("status" ,"" + ri.getStatus());
                arrItem.put("data", ri.serialize(1).toString());
                contents.put(arrItem);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return contents;
    }

    public UserRoomInfo getTileBaseRoomInfo() {
        return tileBaseRoom;
    }

    public HashMap<Integer, String> getUsingWidgetIds() {
        HashMap<Integer, String> widgetIds = new HashMap<>();
        for (UserRoomInfo room : myRoomInfos) {
            room.collectWidgetIds(widgetIds);
        }
        TileLauncherManager.getInstance().collectWidgetIds(widgetIds);
        return widgetIds;
    }

    public boolean hasExtShortCutKey(String key) {
        for (UserRoomInfo room : myRoomInfos) {
            if (room.hasExtShortCutKey(key)) {
                return true;
            }
        }
        return TileLauncherManager.getInstance().hasExtShortCutKey(key);
    }

    /**
     * toRoomNo is a list index. The moving room and the room at that index swap places, matched by
     * room number. For example, with rooms [A1, B2, C3], moving A1 to index 2 gives [C3, B2, A1].
     * The file is saved only if rearrangeSeqs reports a change.
     */
    public void moveRoom(UserRoomInfo fromRoom, int toRoomNo) {
        if (fromRoom == null) return;
        int fromRoomNo = fromRoom.getRoomNo();
        UserRoomInfo toRoom = myRoomInfos.get(toRoomNo);
        if (toRoom == null) return;

        int toRoomMemIdx = toRoom.getRoomNo();
        ArrayList<UserRoomInfo> newRooms = new ArrayList<>();
        for (UserRoomInfo room : myRoomInfos) {
            int roomNo = room.getRoomNo();
            if (roomNo == fromRoomNo)
                newRooms.add(toRoom);
            else if (roomNo == toRoomMemIdx)
                newRooms.add(fromRoom);
            else
                newRooms.add(room);
        }
        myRoomInfos = newRooms;
        if (rearrangeSeqs()) {
            saveToFile(AppBase.getInstance().getContext());
        }
    }

    /**
     * This saves even when the room was already first.
     */
    public void moveRoomToFirst(int roomNo) {
        UserRoomInfo room = findRoomByNo(roomNo);
        if (room == null) return;
        myRoomInfos.remove(room);
        myRoomInfos.add(0, room);
        rearrangeSeqs();
        saveToFile(AppBase.getInstance().getContext());
    }

    /*
    Return true if the sequence is changed and dirty.
    The serial is not changed here.
     */
    public boolean rearrangeSeqs() {
        boolean isDirty = false;
        for (int i = 0, sz = myRoomInfos.size(); i < sz; i++) {
            UserRoomInfo ri = myRoomInfos.get(i);
            if (ri.getSeq() != i) {
                ri.setSeq(i);
                ri.setDirty();
                isDirty = true;
            }
        }
        return isDirty;
    }

    public void setCurrentRoomNo(int roomNo) {
        AppPrefs.getInstance().setCurrentRoomNo(roomNo);
    }

    /**
     * The incoming room is matched by its room number. On a match, the section's serial is set to
     * the given value and saved. An unknown room returns null and nothing is saved.
     */
    public UserRoomInfo updateScreen(int serial, JSONObject arrItem) {
        UserRoomInfo ri = new UserRoomInfo(arrItem);
        UserRoomInfo myri = findRoomByNo(ri.getRoomNo());
        if (myri == null) return null;

        myri.update(ri, true);
        this.serial = serial;
        saveToFile(AppBase.getInstance().getContext());
        return myri;
    }


    /**
     * Moving the room into deletedRoomInfos, not just dropping it, keeps its number out of
     * getNewRoomNo and stops updateFromJson from adding it back. The room's screenshot file is
     * removed after the save.
     */
    public void deleteRoom(UserRoomInfo room) {
        if (AppLogger.canLog) AppLogger.writeLog("delete room : " + room);
        if (AppLogger.canLog) AppLogger.writeLog("before myRoomInfos : " + myRoomInfos);
        if (AppLogger.canLog) AppLogger.writeLog("before deletedRoomInfos : " + deletedRoomInfos);

        myRoomInfos.remove(room);
        deletedRoomInfos.add(room);
        rearrangeSeqs();

        if (AppLogger.canLog) AppLogger.writeLog("after myRoomInfos : " + myRoomInfos);
        if (AppLogger.canLog) AppLogger.writeLog("after deletedRoomInfos : " + deletedRoomInfos);
        saveToFile(AppBase.getInstance().getContext());
        String screenShotPath = LauncherHelper.getRoomScreenShotFilename(room.getRoomNo());
        FileUtil.deleteFile(screenShotPath);

    }
}
