/*
 * Keeps the user's pet list as the persisted section "pets", loaded from a stored list or an old
 * Bundle and merged from server JSON. A full response replaces the list, while a partial one
 * replaces entries with matching object ids in place and appends the rest. Query helpers filter
 * the list by room, status, pet id or registration date. Two helpers pick a text entry from a news
 * list of the given type: one takes an entry at a random position, the other scans from a random
 * offset with a date window and an expression check.
 */
package app.home;

import android.os.Bundle;
import android.text.format.Time;

import com.peltazo.widelauncher.pet.data.UserPetInfo;

import app.resource.NewsCountManager;
import app.resource.NewsManager;

import app.persistence.PersistentMap;

import app.ui.JsonHelper;
import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PetSection extends PersistentSection {
    public ArrayList<UserPetInfo> petInfos = new ArrayList<UserPetInfo>();

    @Override
    public final void readFields(PersistentMap map) {
        // A null map or a missing list keeps the current list; otherwise the stored list object is
        // used as the pet list.
        if (map != null) {
            ArrayList persistentInfos = map.getPersistentArrayList("userPetInfos");
            if (persistentInfos != null)
                petInfos = persistentInfos;
        }
    }

    @Override
    public final void updateFromJson(JSONObject data, boolean partial) {
        JSONArray jsonPetInfos = JsonHelper.getJsonArray(data, "data");
        if (jsonPetInfos != null) {
            // Any isAll value other than exactly "N" is treated as a complete list that replaces
            // the current one.
            boolean isAll = !("N".equals(JsonHelper.getJsonString(data, "isAll")));
            int n = jsonPetInfos.length();
            if (isAll) {
                petInfos.clear();
                for (int i=0; i < n; i++) {
                    petInfos.add(new UserPetInfo(JsonHelper.getJsonObject(jsonPetInfos, i)));
                }
            }
            else {
                for (int i = 0; i < n; i++) {
                    int index = -1;
                    UserPetInfo petInfo = new UserPetInfo(JsonHelper.getJsonObject(jsonPetInfos, i));
                    // Partial merge: an entry with the same object id is removed and the new one
                    // is inserted at its old index, so order is kept; unknown ids are appended.
                    // Example: [A,B,C] with an update for B gives [A,B',C], and an update for D
                    // gives [A,B,C,D].
                    UserPetInfo existPetInfo = findMyPetInfoFromPetUid(petInfo.getObjId());
                    if (existPetInfo != null) {
                        index = petInfos.indexOf(existPetInfo);
                        petInfos.remove(existPetInfo);
                    }
                    if (index == -1) {
                        petInfos.add(petInfo);
                    } else {
                        petInfos.add(index, petInfo);
                    }
                }
            }
        }
    }

    @Override
    public final void readFromBundle(Bundle data) {
        // Used for old-format files; a missing list becomes an empty list instead of null.
        petInfos = data.getParcelableArrayList("userPetInfos");
        if (petInfos == null)
            petInfos = new ArrayList();
    }

    @Override
    public final void writeToBundle(PersistentMap map) {
        map.putPersistentArrayList("userPetInfos", petInfos);
    }

    public UserPetInfo findMyPetInfoFromPetUid(String petUid) {
        for (UserPetInfo petInfo : petInfos) {
            if (petInfo.getObjId().equals(petUid))
                return petInfo;
        }
        return null;
    }

    /**
     * Returns the pet with the greatest regDate. On ties the earlier entry in the list wins,
     * because only a strictly later date replaces it; returns null when the list is empty.
     */
    public UserPetInfo getLastestPetInfo() {
        UserPetInfo result = null;

        for (UserPetInfo petInfo : petInfos) {
            if (result == null || petInfo.getRegDate() > result.getRegDate())
                result = petInfo;
        }
        return result;
    }

    public ArrayList<UserPetInfo> getMyPetInfos() {
        return petInfos;
    }

    public String getRandomAvailablePetInfo(String type) {
        JSONArray newsList = NewsManager.getInstance().getNewsList(type);
        if (newsList == null) return null;
        int len = newsList.length();
        if (len == 0) return null;

        Time now = new Time();
        now.setToNow();
        // Today as zero-padded yyyyMMdd; Time months are 0-based, hence +1. The fixed width makes
        // string comparison follow date order.
        String strToday = String.format("%04d%02d%02d", now.year, now.month + 1, now.monthDay);

        int offset = 0;
        // The scan starts at a random offset and wraps modulo len, so each entry is tried once:
        // with len 4 and offset 2 the order is 2,3,0,1.
        if (len > 1) offset = AppBase.getInstance().getRandomInt(len);
        for (int p = 0; p < len; p++) {
            int wp = (offset + p) % len;
            JSONObject n = JsonHelper.getJsonObject(newsList, wp);
            String beginDate = JsonHelper.getJsonString(n, "beginDate");
            // Entries without beginDate skip the date window; otherwise today must be on or after
            // beginDate and, when endDate is present, on or before it. The first entry whose text
            // passes checkNewsExpression is returned, or null if none passes.
            if (TextHelper.isEmpty(beginDate)) {
                String expression = JsonHelper.getJsonString(n, "text");
                if (NewsCountManager.getInstance().checkNewsExpression(expression)) {
                    return JsonHelper.getJsonString(n, "text");
                }
            }
            else {
                if (strToday.compareTo(beginDate) >= 0) {
                    String endDate = JsonHelper.getJsonString(n, "endDate");
                    if (endDate == null || strToday.compareTo(endDate) <= 0) {
                        String expression = JsonHelper.getJsonString(n, "text");
                        if (NewsCountManager.getInstance().checkNewsExpression(expression)) {
                            return JsonHelper.getJsonString(n, "text");
                        }
                    }
                }
            }
        }
        return null;
    }


    public String getRandomPetInfo(String type) {
        JSONArray newsList = NewsManager.getInstance().getNewsList(type);
        if (newsList == null) return null;
        int len = newsList.length();
        if (len == 0) return null;

        int offset = 0;
        // No date or expression filter here: the text of one random entry is returned, or the only
        // entry when len is 1.
        if (len > 1) offset = AppBase.getInstance().getRandomInt(len);
        JSONObject n = JsonHelper.getJsonObject(newsList, offset);
        return JsonHelper.getJsonString(n, "text");
    }

    public ArrayList<UserPetInfo> getRoomPetInfos(int roomNo) {
        ArrayList<UserPetInfo> result = new ArrayList<UserPetInfo>();
        for (UserPetInfo petInfo : petInfos) {
            if (petInfo.getRoomNo() == roomNo)
                result.add(petInfo);
        }
        return result;
    }

    @Override
    public String getSectionKey() {
        return "pets";
    }

    public ArrayList<UserPetInfo> getVisiblePetInfos() {
        ArrayList<UserPetInfo> result = new ArrayList<UserPetInfo>();
        for (UserPetInfo petInfo : petInfos) {
            // status 1 marks a visible pet
            if (petInfo.getStatus() == 1)
                result.add(petInfo);
        }
        return result;
    }

    /**
     * Matches on getPetId, not the object id used when merging updates.
     */
    public boolean hasPetId(String petId) {
        for (UserPetInfo petInfo: petInfos) {
            if (petId.equals(petInfo.getPetId()))
                return true;
        }
        return false;
    }

    /**
     * Array form that requires both status 1 and the given room number.
     */
    public UserPetInfo[] getVisiblePetInfos(int roomNo) {
        ArrayList<UserPetInfo> result = new ArrayList<UserPetInfo>();
        for (UserPetInfo petInfo : petInfos) {
            if ((petInfo.getStatus() == 1) && (petInfo.getRoomNo() == roomNo))
                result.add(petInfo);
        }
        return result.toArray(new UserPetInfo[0]);
    }
}
