/*
 * Holds remotely supplied settings: tag lists, default rooms, group background images, background
 * items, cookie packs, a timed event message and two slash-encoded reward rules. parseRawData
 * fills the fields from JSON and then broadcasts a change event. saveRawDataToBundle writes the
 * same fields to a PersistentMap, and loadRawDataFromBundle reads them back under matching keys;
 * loadOldRawDataFromBundle does the same from an Android Bundle. Getters read the fields directly,
 * splitting comma lists and re-parsing the slash rules on every call, and the asset name and
 * filename vary with the current language type.
 */
package com.peltazo.widelauncher.pet.data;

import android.os.Bundle;
import android.os.Parcelable;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.RawDataManager;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.CookieInfo;
import com.peltazo.widelauncher.data.ItemResource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.persistence.Persistable;
import app.persistence.PersistentMap;
import app.persistence.StringListPersistent;


import app.ui.AppUtils;
import app.ui.JsonHelper;
import app.ui.TextHelper;
import app.launcher.LauncherHelper;

public class RawData extends RawDataManager {
	static RawData instance;
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static RawData getInstance() {
        if ( instance == null ) {
            instance = new RawData();
        }
        synchronized(instance) {
        	return instance;
        }
	}
	
	String kpopYoutubeIds;
	String[] bgTags;
	String[] qnaTags;
	String[] stickerTags;
	String[] shareTags;
	String[] defaultRooms;
	String[] groupBGImages;
	int freeCookies;

	/**
	 * Event times are held in milliseconds because parseRawData multiplies the JSON seconds by
	 * 1000; both zero means the message has no time window.
	 */
	String eventMessage;
	long eventBeginDate;
	long eventEndDate;

	ItemResource[] bgs;
	/**
	 * Starts as an empty array and is replaced only when a loader finds a cookies array, so before
	 * any data arrives getCookieInfos returns an empty array rather than null.
	 */
	CookieInfo[] cookieInfos = new CookieInfo[0];
	/**
	 * Slash-separated cookie-chance rule: enabled flag, needed count, minimum cookies, reward
	 * cookies, then optional begin and finish times in seconds.
	 */
	String ccInfo;
	/**
	 * Slash-separated like-event rule: enabled flag, like reward, maximum like reward, then
	 * optional begin and finish times in seconds.
	 */
	String leInfo;
	String ads;

	String brunchThemeList;

	public String[] getGroupBGImages() {
		return groupBGImages;
	}

	public String[] getBgTags() {
		return bgTags;
	}

	public String[] getQnaTags() {
		return qnaTags;
	}

	@Override
	public String getAssetPrefName() {
		String lang = AppBase.getInstance().getLangType();
		// Adding the language keeps one stored preference per language, giving the form
		// other_<base name>_<lang>.
		return "other_" + super.getAssetPrefName() + "_" + lang;
	}

	@Override
	public String getAssetFilename() {
		String lang = AppBase.getInstance().getLangType();
		// Picks a separate bundled JSON asset for each language type.
		return "other_raw_data_" +  lang + ".json";
	}
	
	@Override
	public int getAssetResVersion() {
		// app version * 1000 + file version
		String[] vers = AppUtils.getAppVersion(AppBase.getInstance().getContext()).split("\\.");
		// Needs at least three dot-separated numeric parts; a version with fewer parts or a
		// non-numeric part throws here.
		int ver1 = Integer.valueOf(vers[0]);
		int ver2 = Integer.valueOf(vers[1]);
		int ver3 = Integer.valueOf(vers[2]);
		// For app version 2.3.4 this gives 2000 + 300 + 4 + 16 = 2320.
		int ver = ( ver1 * 1000 + ver2 * 100 + ver3 ) + 16;

		return ver;
	}
	
	public String[] getStickerTags() {
		return stickerTags;
	}

	public String[] getShareTags() {
		return shareTags;
	}

	public String[] getDefaultRooms() {
		return defaultRooms;
	}

	public String getEventMessage() {
		long now = app.resource.AppUtils.getCurrentServerTime();
		// With no window configured, the message is shown whenever it is set.
		if ( eventBeginDate == 0 && eventEndDate == 0 ) return eventMessage;
		// Both bounds are inclusive: the message is returned when now equals either the begin or
		// the end time.
		if ( now < eventBeginDate || now > eventEndDate ) return null;	
		return eventMessage;
	}
	
	public int getFreeCookies() {
		return freeCookies;
	}

	public String[] getFreeOfferWalls() {
		// Returns an empty array instead of null when no list is set; the same holds for the other
		// comma-list getters below.
		if ( TextHelper.isEmpty(ads) ) return new String[0];
		return ads.split(",");
	}
	
	public ItemResource[] getBgs(){
		return bgs;
	}
	
	public CookieInfo[] getCookieInfos() {
		return cookieInfos;
	}
	
	public String[] getKPopupYoutubeIds() {
		if ( TextHelper.isEmpty(kpopYoutubeIds) ) return new String[0];
		return kpopYoutubeIds.split(",");
	}

	public String[] getBrunchThemeList() {
		if ( TextHelper.isEmpty(brunchThemeList) ) return new String[0];
		return brunchThemeList.split(",");
	}

	public boolean canCookieChance() {
		if ( TextHelper.isEmpty(ccInfo) ) return false;
		String[] parts = ccInfo.split("/");
		// The fewest parts that supply the four values the getCC methods read.
		if ( parts.length < 4 ) return false;	// 잘못된 정보
		if ( !"1".equals(parts[0]) ) return false;			// 허가되지 않은 버전
		
		// Four or five parts skip the time check entirely; with exactly five, the begin time in
		// parts[4] is ignored.
		if ( parts.length >= 6 ) {
			// The rule stores seconds, so they are converted to milliseconds; a zero bound leaves
			// that side of the window open.
			long beginTime = Long.valueOf(parts[4]) * 1000;
			long finishTime = Long.valueOf(parts[5]) * 1000;
			
			long now = System.currentTimeMillis();
			if ( beginTime != 0 && now < beginTime ) {
				// 기간이 되지않음
				return false;
			}
			if ( finishTime != 0 && now > finishTime ) {
				// 기간이 지난 상태
				return false;
			}
		}
		
		return true;
	}
	
	public boolean canLikeEvent() {
		if ( TextHelper.isEmpty(leInfo) ) return false;
		String[] parts = leInfo.split("/");
		// Three parts are enough for the two reward values read by getLikeReward and
		// getMaxLikeReward.
		if ( parts.length < 3) return false;	// 잘못된 정보
		if ( !"1".equals(parts[0]) ) return false;			// 허가되지 않은 버전
		
		// The time window applies only when both begin and finish are present, in parts[3] and
		// parts[4].
		if ( parts.length >= 5 ) {
			long beginTime = Long.valueOf(parts[3]) * 1000;
			long finishTime = Long.valueOf(parts[4]) * 1000;
			
			long now = System.currentTimeMillis();
			if ( beginTime != 0 && now < beginTime ) {
				// 기간이 되지않음
				return false;
			}
			if ( finishTime != 0 && now > finishTime ) {
				// 기간이 지난 상태
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Unlike canCookieChance, this ignores the enabled flag and the time window; for "1/5/100/50"
	 * it returns 100. A non-numeric field throws NumberFormatException.
	 */
	public int getCCMinCookie() {
		if ( TextHelper.isEmpty(ccInfo) ) return 0;
		String[] parts = ccInfo.split("/");
		if ( parts.length < 4 ) return 0;	// 잘못된 정보
		
		return Integer.valueOf(parts[2]); 
	}
	
	/**
	 * For "1/5/100/50" this returns 5.
	 */
	public int getCCNeedCount() {
		if ( TextHelper.isEmpty(ccInfo) ) return 0;
		String[] parts = ccInfo.split("/");
		if ( parts.length < 4 ) return 0;	// 잘못된 정보
		
		return Integer.valueOf(parts[1]); 
	}
	
	/**
	 * For "1/5/100/50" this returns 50.
	 */
	public int getCCRewardCookie() {
		if ( TextHelper.isEmpty(ccInfo) ) return 0;
		String[] parts = ccInfo.split("/");
		if ( parts.length < 4 ) return 0;	// 잘못된 정보
		
		return Integer.valueOf(parts[3]); 
	}
	
	/**
	 * For a leInfo of "1/10/300" this returns 10 and getMaxLikeReward returns 300; neither checks
	 * the flag or the window.
	 */
	public int getLikeReward() {
		if ( TextHelper.isEmpty(leInfo) ) return 0;
		String[] parts = leInfo.split("/");
		if ( parts.length < 3) return 0;	// 잘못된 정보
		
		return Integer.valueOf(parts[1]); 
	}
	
	public int getMaxLikeReward() {
		if ( TextHelper.isEmpty(leInfo) ) return 0;
		String[] parts = leInfo.split("/");
		if ( parts.length < 3) return 0;	// 잘못된 정보
		
		return Integer.valueOf(parts[2]); 
	}

	public int getDataVersion() {
		return dataVersion;
	}

	/**
	 * Missing and empty lists both become null so that callers can fall back to defaults; the cast
	 * requires that the value stored under the key is a StringListPersistent.
	 */
	public String[] getStringArray(PersistentMap map, String key) {
		StringListPersistent data = (StringListPersistent) map.getPersistent(key);
		if ( data == null ) return null;
		if ( data.getList().size() == 0 ) return null;
		return data.getList().toArray(new String[0]);
	}

	@Override
	public void loadRawDataFromBundle(PersistentMap map) {
		// Only the built-in tag defaults below are applied when a key is missing; qnaTags,
		// defaultRooms and groupBGImages stay null.
		if ( map == null ) return;

		try {
			// Each tag list falls back to a built-in comma-separated default when nothing usable
			// was stored.
			bgTags = getStringArray(map, "bgTags");
			if ( bgTags == null ) {
				String str = "집,방,자연,우주,인테리어";
				bgTags = str.split(",");
			}
			stickerTags = getStringArray(map, "stickerTags");
			if ( stickerTags == null ) {
				String str = "감정,기타효과,이모티콘,꽃,음식,강아지,고양이";
				stickerTags = str.split(",");
			}
			shareTags = getStringArray(map, "shareTags");
			if ( shareTags == null ) {
				String str = "BTP,BLACKPINK,기생충";
				shareTags = str.split(",");
			}

			qnaTags = getStringArray(map, "qnaTags");

			kpopYoutubeIds = map.getString("kpopYoutubeIds");
			brunchThemeList = map.getString("brunchThemeList");
			freeCookies = map.getInt("freeCookies", 500);
			defaultRooms = getStringArray(map, "defaultRooms");
			groupBGImages = getStringArray(map, "groupBGImages");
			eventMessage = map.getString("eventMessage");
			eventBeginDate = map.getLong("eventBeginDate");
			eventEndDate = map.getLong("eventEndDate");
			
			ads = map.getString("ads");
			
			ccInfo = map.getString("ccInfo");
			leInfo = map.getString("leInfo");

			// Background items are stored flat under indexed prefixes such as BGS_0_ and BGS_1_,
			// matching what saveRawDataToBundle writes.
			int count = map.getInt("BGS_Count");
			bgs = new ItemResource[count];
			for ( int i = 0; i < count; i++ ) {
				bgs[i] = new ItemResource(map, "BGS_" + i + "_");
			}

			// When no cookies array was stored, the previous cookieInfos is kept.
			Persistable[] cookies = map.getPersistentArray("cookies");
			if ( cookies != null ) {
				cookieInfos = new CookieInfo[cookies.length];
				for ( int i = 0; i < cookies.length; i++ ) {
					cookieInfos[i] = (CookieInfo) cookies[i];
				}
			}
		}
		catch( Throwable t ) {
			// invalidate the stored data version
			dataVersion = 0;
		}
	}

	/**
	 * For older version - read resource from a bundle
	 */
	@Override
	public void loadOldRawDataFromBundle(Bundle bundle) {
		if ( bundle == null ) return;

		try {
			// Reads the same keys as loadRawDataFromBundle, but as native Bundle arrays; event
			// times are already in milliseconds and are not converted again.
			bgTags = bundle.getStringArray("bgTags");
			if ( bgTags == null ) {
				String str = "집,방,자연,우주,인테리어";
				bgTags = str.split(",");
			}
			stickerTags = bundle.getStringArray("stickerTags");
			if ( stickerTags == null ) {
				String str = "감정,기타효과,이모티콘,꽃,음식,강아지,고양이";
				stickerTags = str.split(",");
			}			
			
			shareTags = bundle.getStringArray("shareTags");
			if ( shareTags == null ) {
				String str = "BTP,BLACKPINK,기생충";
				shareTags = str.split(",");
			}			

			qnaTags = bundle.getStringArray("qnaTags");

			kpopYoutubeIds = bundle.getString("kpopYoutubeIds");
			brunchThemeList = bundle.getString("brunchThemeList");
			freeCookies = bundle.getInt("freeCookies", 500);
			defaultRooms = bundle.getStringArray("defaultRooms");
			groupBGImages = bundle.getStringArray("groupBGImages");
			eventMessage = bundle.getString("eventMessage");
			eventBeginDate = bundle.getLong("eventBeginDate");
			eventEndDate = bundle.getLong("eventEndDate");
			
			ads = bundle.getString("ads");
			ccInfo = bundle.getString("ccInfo");
			leInfo = bundle.getString("leInfo");

			int count = bundle.getInt("BGS_Count");
			bgs = new ItemResource[count];
			for ( int i = 0; i < count; i++ ) {
				bgs[i] = new ItemResource(bundle, "BGS_" + i + "_");
			}

			// Each element must be a CookieInfo, or the cast throws and the catch below resets
			// dataVersion; fields assigned before the failure keep their new values.
			Parcelable[] cookies = bundle.getParcelableArray("cookies");
			if ( cookies != null ) {
				cookieInfos = new CookieInfo[cookies.length];
				for ( int i = 0; i < cookies.length; i++ ) {
					cookieInfos[i] = (CookieInfo) cookies[i];
				}
			}
		}
		catch( Throwable t ) {
			// invalidate the stored data version
			dataVersion = 0;
		}
	}
	
	@Override
	public void parseRawData(JSONObject jsonRaw) {
		// When a key yields null, the built-in default list is used, so these three tag arrays are
		// never null after parsing.
		String str = JsonHelper.getJsonString(jsonRaw, "bgTags");
		if ( str == null ) str = "집,방,자연,우주,인테리어";
		bgTags = str.split(",");

		str = JsonHelper.getJsonString(jsonRaw, "stickerTags");
		if ( str == null ) str = "감정,기타효과,이모티콘,꽃,음식,강아지,고양이";
		stickerTags = str.split(",");

		str = JsonHelper.getJsonString(jsonRaw, "shareTags");
		if ( str == null ) str = "BTP,BLACKPINK,기생충";
		shareTags = str.split(",");

		str = JsonHelper.getJsonString(jsonRaw, "qnaTags");
		// An empty string and a missing key both clear qnaTags to null.
		if ( !TextHelper.isEmpty(str) )
			qnaTags = str.split(",");
		else
			qnaTags = null;

		// The JSON key defaultScreens fills defaultRooms. When the array is absent, the previous
		// value is kept, as with the other arrays below.
		JSONArray ar = JsonHelper.getJsonArray(jsonRaw, "defaultScreens");
		if ( ar != null ) {
			int len = ar.length();
			defaultRooms = new String[len];
			for ( int i = 0; i < len; i++ ) {
				defaultRooms[i] = JsonHelper.getJsonString(ar, i);
			}
		}
		
		ar = JsonHelper.getJsonArray(jsonRaw, "groupBGImages");
		if ( ar != null ) {
			int len = ar.length();
			groupBGImages = new String[len];
			for ( int i = 0; i < len; i++ ) {
				// Turns escaped slashes into plain ones, so an input of a\/b.png is stored as
				// a/b.png.
				groupBGImages[i] = JsonHelper.getJsonString(ar, i).replace("\\/", "/");
			}
		}

		ar = JsonHelper.getJsonArray(jsonRaw, "bgs");
		if ( ar != null ) {
			int len = ar.length();
			bgs = new ItemResource[len];
			for ( int i = 0; i < len; i++ ) {
				try {
					bgs[i] = new ItemResource(JsonHelper.getJsonObject(ar, i));
				} catch ( Throwable t ) {
					// A single unparsable item discards the whole background list rather than
					// leaving a partly filled array.
					bgs = null;
					break;
				}
			}
		}

		eventMessage = JsonHelper.getJsonString(jsonRaw, "eventMessage");
		// Converts JSON seconds to milliseconds, so 60 becomes 60000.
		eventBeginDate = JsonHelper.getJsonLong(jsonRaw, "eventBeginDate", 0L) * 1000;
		eventEndDate = JsonHelper.getJsonLong(jsonRaw, "eventEndDate", 0L) * 1000;

		ar = JsonHelper.getJsonArray(jsonRaw, "cookies");
		if ( ar != null ) {
			int len = ar.length();
			cookieInfos = new CookieInfo[len];
			for ( int i = 0; i < len; i++ ) {
				JSONObject data = JsonHelper.getJsonObject(ar, i);
				cookieInfos[i] = (CookieInfo) JsonHelper.parseDataObject(CookieInfo.class, data);
			}
		}
		
		ads = JsonHelper.getJsonString(jsonRaw, "ads");
		ccInfo = JsonHelper.getJsonString(jsonRaw, "ccInfo");
		leInfo = JsonHelper.getJsonString(jsonRaw, "leInfo");
		// The JSON key readingThemeList is stored as brunchThemeList and persisted under that
		// name.
		brunchThemeList = JsonHelper.getJsonString(jsonRaw, "readingThemeList");
		kpopYoutubeIds = JsonHelper.getJsonString(jsonRaw, "kpopYoutubeIds");
		freeCookies = JsonHelper.getJsonInt(jsonRaw, "freeCookies", 500);

		// Dispatched last so that listeners see every field already updated.
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RAWDATA_CHANGED, null);
	}

	@Override
	public void saveRawDataToBundle(PersistentMap map) {
		map.putPersistent("bgTags", new StringListPersistent(bgTags));
		map.putPersistent("stickerTags", new StringListPersistent(stickerTags));
		map.putPersistent("shareTags", new StringListPersistent(shareTags));
		map.putPersistent("qnaTags", new StringListPersistent(qnaTags));
		map.putPersistent("defaultRooms", new StringListPersistent(defaultRooms));
		map.putPersistent("groupBGImages", new StringListPersistent(groupBGImages));

		map.putString("kpopYoutubeIds", kpopYoutubeIds);
		map.putString("brunchThemeList", brunchThemeList);
		map.putInt("freeCookies", freeCookies);
		map.putString("eventMessage", eventMessage);
		map.putLong("eventBeginDate", eventBeginDate);
		map.putLong("eventEndDate", eventEndDate);

		map.putString("ads", ads);
		map.putString("ccInfo", ccInfo);
		map.putString("leInfo", leInfo);

		// A null background list is saved as a count of zero, which loads back as an empty array.
		int count = ( bgs == null ) ? 0 : bgs.length;
		map.putInt("BGS_Count", count);
		for ( int i = 0; i < count; i++ ) {
			// Each item writes its own fields under its indexed prefix, so the loaders can rebuild
			// it from the same prefix.
			bgs[i].saveInstanceState(map, "BGS_" + i + "_");
		}

		map.putPersistentArray("cookies", cookieInfos);
	}
}
