/*
 * Holds the news and balloon text JSON, which NewsCacheLoader loads in the background, so newsInfo
 * stays null until loading finishes. Each category maps to an array of entries with text and
 * optional beginDate and endDate. getNewsText chooses a start index, random or stable for the day,
 * and returns the first entry valid today. It scans forward from there and wraps around the array.
 */
package app.resource;

import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.JsonHelper;
import app.ui.TextHelper;

import android.content.Context;
import android.text.format.Time;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.StringResourceIds;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsManager {
	public JSONObject	newsInfo;
	
	public static NewsManager	instance;
	
	/**
	 * The file name includes the language, so switching language reads a different cache.
	 */
	public static String getNewsFilename(Context context, boolean isSaved) {
		String langType = AppBase.getInstance().getLangType();
		if (isSaved) {
			return context.getFilesDir() + "/news_" + langType + ".dat";
		}
		return context.getFilesDir() + "/news_" + langType + "2.dat";
	}

	public static NewsManager getInstance() {
		if (instance == null) {
			instance = new NewsManager();
		}
		synchronized (instance) {
			return instance;
		}
	}
	
	public final void saveNews(Context ctx) {
		if (newsInfo != null) {
			PersistentMap pm = new PersistentMap();
			pm.putString("newsInfo", newsInfo.toString());
			PersistentStore.getInstance().writeToFile(getNewsFilename(ctx, false), pm);
		}
	}
	
	public void init(Context ctx) {
		new NewsCacheLoader(this, ctx).execute();
	}
	
	public void logout(Context ctx) {
		saveNews(ctx);
	}
	
	public boolean hasNewsInfo() {
		return (newsInfo != null);
	}
	
	public JSONArray getNewsList(String category) {
		if (newsInfo == null) {
			return null;
		}
		// Categories are lowercased to match the JSON keys.
		return JsonHelper.getJsonArray(newsInfo, category.toLowerCase());
	}
	
	public String getNewsText(String category) {
		if (category.startsWith("weather")) {
			return LauncherHelper.getResString(StringResourceIds.home_ui_current_weather);
		}
		JSONArray array = getNewsList(category);
		if (array == null) {
			return null;
		}
		int count = array.length();
		int	idx = AppBase.getInstance().getRandomInt(count);
		
		// Fortune, saying and pet* categories use a seed built from the date and the member uid,
		// so the pick stays the same all day for one user. The uid must be numeric for
		// Long.valueOf.
		if (count > 0 && ("fortune".equals(category) || "saying".equals(category) || category.startsWith("pet"))) {
			Time tm = new Time();
			tm.setToNow();
	
			long seed;
			seed = tm.year * 1237 + tm.month * 5032 + tm.monthDay * 1337;
			String uid = MyProfile.getInstance().getMemberUid();
			if (uid != null) {
				seed += Long.valueOf(uid);
			}
			Random rand = new Random(seed);
			idx = rand.nextInt(count);
		}

		String today = null;
		for (int i = 0; i < count; i++) {
			// Wraps around the array. Example: idx 3 and count 5 check entries 3, 4, 0, 1, 2.
			JSONObject obj = JsonHelper.getJsonObject(array, (idx + i) % count);
			String startDate = JsonHelper.getJsonString(obj,  "beginDate");
			if (TextHelper.isEmpty(startDate)) {
				return JsonHelper.getJsonString(obj,  "text");
			}
			if (today == null) {
				Time tm = new Time();
				tm.setToNow();
				// The yyyyMMdd form makes string order match date order; Time.month is 0-based,
				// hence + 1.
				today = String.format("%04d%02d%02d", tm.year, tm.month + 1, tm.monthDay);
			}
			if (today.compareTo(startDate) >= 0) {
				String endDate = JsonHelper.getJsonString(obj,  "endDate");
				// A null endDate means the entry never expires; both bounds are inclusive.
				if (endDate == null || today.compareTo(endDate) <= 0) {
					return JsonHelper.getJsonString(obj,  "text");
				}
			}
		}
		return null;
	}
}
