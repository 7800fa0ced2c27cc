/*
 * Keeps the signed-in member's profile as the persisted section "profile" and applies server JSON
 * to it one field at a time. updateFromJson changes only keys present in the response, turns
 * second timestamps into milliseconds, deletes the messaging token when tokenNo is -1, and copies
 * a changed memberUid into shared preferences. The stored-map reader, the Bundle reader and the
 * writer use the same key names, including "isAdmin" for the admin flag. Some getters add a
 * default or build a URL when read.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessaging;
import com.peltazo.widelauncher.pet.data.RawData;

import app.resource.AppUtils;

import app.persistence.PersistentMap;

import app.ui.JsonHelper;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

import com.qualavik.appframework.base.AppBase;

import org.json.JSONObject;

public class ProfileSection extends PersistentSection {
    public String nickname;
    public String ccProc;
    public String memberUid;
    public String profileImg;
    public int cookie;
    public long regDate;
    public int tokenNo;
    public String email;
    public long noticeModDate;
    public boolean admin;
    public long lastProfileTime;

    @Override
    public final void readFields(PersistentMap map) {
        memberUid = map.getString("memberUid");
        nickname = map.getString("nickname");
        profileImg = map.getString("profileImg");
        cookie = map.getInt("cookie");
        regDate = map.getLong("regDate");
        tokenNo = map.getInt("tokenNo");
        email = map.getString("email");
        admin = map.getBoolean("isAdmin");
        noticeModDate = map.getLong("noticeModDate");
        ccProc = map.getString("ccProc");
        lastProfileTime = map.getLong("lastProfileTime");
    }

    @Override
    public final void updateFromJson(JSONObject data, boolean partial) {
        // Each field changes only when its key is present, so a partial response leaves the other
        // fields as they were.
        if (data.has("memberUid"))
            memberUid = JsonHelper.getJsonString(data, "memberUid", null);
        if (data.has("nickname"))
            nickname = JsonHelper.getJsonString(data, "nickname", null);
        if (data.has("cookie"))
            cookie = JsonHelper.getJsonInt(data, "cookie", 0);
        if (data.has("email"))
            email = JsonHelper.getJsonString(data, "email", null);
        if (data.has("profileImg"))
            profileImg = JsonHelper.getJsonString(data, "profileImg", null);
        // The server sends seconds and milliseconds are stored: 60 becomes 60000.
        if (data.has("regDate"))
            regDate = JsonHelper.getJsonLong(data, "regDate", 0L) * 1000L;
        if (data.has("noticeModDate")) {
            // A new notice timestamp also sets lastProfileTime to the current server time.
            noticeModDate = JsonHelper.getJsonLong(data, "noticeModDate", 0L) * 1000L;
            lastProfileTime = AppUtils.getCurrentServerTime();
        }
        if (data.has("ccProc"))
            ccProc = JsonHelper.getJsonString(data, "ccProc", null);
        if (data.has("tokenNo")) {
            tokenNo = JsonHelper.getJsonInt(data, "tokenNo", 0);
            // A tokenNo of -1 deletes the Firebase messaging token; any failure there is only
            // printed.
            if (tokenNo == -1) {
                try {
                    FirebaseMessaging.getInstance().deleteToken();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Admin is true only for exactly "Y"; a present key with any other value turns it off.
        if (data.has("isAdmin"))
            admin = "Y".equals(JsonHelper.getJsonString(data, "isAdmin"));

        Context context = AppBase.getInstance().getContext();
        String preMemberUid = SharedPrefs.getStrValue(context, "memberUid", null);

        // The preference is written only when memberUid is set and differs from the stored one, so
        // a null memberUid never clears it.
        if (memberUid != null && !(memberUid.equals(preMemberUid))) {
            SharedPrefs.setStrValue(context, "memberUid", memberUid);
        }
    }

    @Override
    public void clear(Context context) {
        super.clear(context);
    }

    @Override
    public final void readFromBundle(Bundle data) {
        memberUid = data.getString("memberUid");
        nickname = data.getString("nickname");
        profileImg = data.getString("profileImg");
        cookie = data.getInt("cookie");
        regDate = data.getLong("regDate");
        tokenNo = data.getInt("tokenNo");
        email = data.getString("email");
        admin = data.getBoolean("isAdmin");
        noticeModDate = data.getLong("noticeModDate");
        ccProc = data.getString("ccProc");
        lastProfileTime = data.getLong("lastProfileTime");
    }

    @Override
    public final void writeToBundle(PersistentMap data) {
        data.putString("memberUid", memberUid);
        data.putString("nickname", nickname);
        data.putString("profileImg", profileImg);
        data.putInt("cookie", cookie);
        data.putLong("regDate", regDate);
        data.putInt("tokenNo", tokenNo);
        data.putString("email", email);
        data.putBoolean("isAdmin", admin);
        data.putLong("noticeModDate", noticeModDate);
        data.putString("ccProc", ccProc);
        data.putLong("lastProfileTime", lastProfileTime);
    }

    public String getCcProc() {
        // An empty value defaults to "0/" plus the needed count, for example "0/5" when five are
        // needed.
        if (TextHelper.isEmpty(ccProc))
            return "0/" + RawData.getInstance().getCCNeedCount();
        return ccProc;
    }

    public int getCookie() {
        return cookie;
    }

    public String getEmail() {
        return email;
    }

    public String getLargeProfileImg() {
        return AppBase.getInstance().getLargePhotoUrl(profileImg);
    }

    public long getLastProfileTime() {
        return lastProfileTime;
    }

    public String getMemberUid() {
        return memberUid;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNoticeModDate() {
        // Values below 2, including an unset 0, are raised to 2 and stored back in the field, so
        // this getter changes state.
        if (noticeModDate < 2) {
            noticeModDate = 2;
        }
        return noticeModDate;
    }

    /**
     * profileImg is stored as returned by the server, and the URL is built on each read.
     */
    public String getProfileImg() {
        return AppBase.getInstance().getPhotoUrl(profileImg);
    }

    public long getRegDate() {
        return regDate;
    }

    @Override
    public String getSectionKey() {
        return "profile";
    }

    public int getTokenNo() {
        return tokenNo;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Saves at once without changing the serial, and ignores the save result.
     */
    public void updateTokenNo(int tokenNo) {
        this.tokenNo = tokenNo;
        this.saveToFile(AppBase.getInstance().getContext());
    }
}
