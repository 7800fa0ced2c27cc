/*
 * Keeps a server-aligned clock made of a monotonic elapsed-time base plus a server timestamp, and
 * converts timestamps between server time and device time. The clock is saved as text and restored
 * at startup only while the device wall clock still agrees with it. The class also stores the home
 * pet visibility flag, picks a friend's display name from Intent or JSON fields, and sizes edit
 * item cells from the display width and the column count.
 */
package app.resource;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.ui.DisplayUtils;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class AppUtils {
	/**
	 * elapsedRealtime reading taken when serverTimeBase was set; the current server time is
	 * serverTimeBase plus the time elapsed since this reading.
	 */
	public static long		elapsedBase;
	public static long		serverTimeBase;

	static {
		new ArrayList<>();
		new HashMap<>();
	}

	public static void init(Context ctx) {
		String serverDate = SharedPrefs.getConfigString(ctx, "serverTimeInfo", null);
		
		try {
			if (serverDate != null) {
				boolean isBad = true;
				// The saved record is "elapsedBase|serverTimeBase|lastUpdate", where lastUpdate is
				// the device wall clock at the moment of sync.
				String[] parts = serverDate.split("\\|");
				
				elapsedBase = Long.valueOf(parts[0]);
				serverTimeBase = Long.valueOf(parts[1]);
				long lastUpdate = Long.valueOf(parts[2]);
				long elapsed = SystemClock.elapsedRealtime() - elapsedBase;

				// 휴대폰을 재부팅한 뒤 elapsedBase값이 틀려질 수 있다.
				// elapsed Time은 reboot을 하면 초기화된다. 따라서 세팅해 놓은 elapsedBase값이 틀려지게 된다.
				if (elapsed < 0) {
					throw new Exception("time error");
				}
				// lastUpdate plus elapsed predicts what the wall clock should read now. Example:
				// lastUpdate 1,000,000 and elapsed 60,000 predict 1,060,000, so a clock reading
				// 1,065,000 is 5,000 ms off and the record is dropped.
				long currentServerTime = lastUpdate + elapsed;
				if (Math.abs(System.currentTimeMillis() - currentServerTime) <= 2000) {
					// 2초 이내 이면 그런대로 정상치라 생각하자...
					isBad = false;
				}
				if (isBad) {
					serverDate = null;
				}
			}
		} catch (Throwable e) {
			// A missing field, non-numeric text or the negative elapsed check all land here and
			// fall back to the device clock.
			e.printStackTrace();
			
			serverDate = null;
		}

		if (serverDate == null) {
			// Once it falls back, server time equals device time until setServerDate supplies a
			// real value.
			elapsedBase = SystemClock.elapsedRealtime();
			serverTimeBase = System.currentTimeMillis();
		}
	}

	public static long getCurrentServerTime() {

		if (LauncherHelper.IS_DEV_MODE) {
			return System.currentTimeMillis();
		} else {
			// A zero base means no clock has been set up yet, so the device clock is used.
			if (serverTimeBase == 0) {
				return System.currentTimeMillis();
			} else {
				// Example: serverTimeBase 50,000 set at elapsed 1,000; at elapsed 4,000 this
				// returns 53,000.
				return SystemClock.elapsedRealtime() - elapsedBase + serverTimeBase;
			}
		}
	}

	public static long convertServerToDeviceTime(long serverTime) {
		if (LauncherHelper.IS_DEV_MODE) {
			return serverTime;
		} else {
			long curServerTime = getCurrentServerTime();
			// timeDiff is how far the device runs ahead of the server. Example: device 3,000 ms
			// ahead, so server time 10,000 maps to device time 13,000.
			long timeDiff = System.currentTimeMillis() - curServerTime;
			return serverTime + timeDiff;
		}
	}
	
	public static long convertDeviceToServerTime(long deviceTime) {
		if (LauncherHelper.IS_DEV_MODE) {
			return deviceTime;
		} else {
			long curServerTime = getCurrentServerTime();
			// The inverse of convertServerToDeviceTime: it adds how far the server runs ahead of
			// the device.
			long timeDiff = curServerTime - System.currentTimeMillis();
			return deviceTime + timeDiff;
		}
	}

	public static void setHomePetVisible(boolean visible) {
		SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "setting.home.visible_pet", 
				visible ? "1" : "0");
	}
	public static boolean isHomePetVisible() {
		// The flag is stored as the string "1" or "0"; a missing setting counts as visible.
		String visible = SharedPrefs.getConfigString(AppBase.getInstance().getContext(), "setting.home.visible_pet", "1");
		return visible.equals("1");
	}

	public static void setServerDate(long serverTime) {
		// A zero server time is ignored, so the old bases stay in effect.
		if (serverTime == 0) {
			return;
		}
		elapsedBase = SystemClock.elapsedRealtime();
		serverTimeBase = serverTime;
		long lastUpdate = System.currentTimeMillis();
		// Written in the format that init parses back at the next start.
		SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "serverTimeInfo", 
					elapsedBase + "|" + serverTimeBase + "|" + lastUpdate);
	}
	
	/**
	 * Intent내의 friendName, nickname, petId, petName필드를 참조하여 친구 이름을 구해준다.
	 */
	public static String getFriendName(Intent intent) {
		// Precedence: friendName, then nickname, and only when both are missing the name derived
		// from petId and petName.
		String friendName = intent.getStringExtra("friendName");
		if (friendName != null) {
			return friendName;
		}
		String petParent = intent.getStringExtra("nickname");
		if (petParent != null) {
			return petParent;
		}
		return LauncherHelper.getPetParentName(intent.getStringExtra("petId"), intent.getStringExtra("petName"), false);
	}

	/**
	 * JsonObject내의 friendName, nickname, petId, petName필드를 참조하여 친구 이름을 구해준다.
	 */
	public static String getFriendName(JSONObject js) {
		// Same precedence as the Intent version, read from JSON fields.
		String friendName = JsonHelper.getJsonString(js, "friendName");
		if (friendName != null) {
			return friendName;
		}
		String name = JsonHelper.getJsonString(js, "nickname");
		if (name != null) {
			return name;
		}
		return LauncherHelper.getPetParentName(JsonHelper.getJsonString(js, "petId"),
				JsonHelper.getJsonString(js, "petName"), false);
	}
	
	public static int getEditItemViewWidth(ViewMode viewMode) {
		if (viewMode == ViewMode.Grid) {
			// The usable width is the display width minus a 4.45 dp margin on each side, split
			// evenly into the column count.
			return (DisplayUtils.getDisplayWidth(true) - (DisplayUtils.PixelFromDP(4.45f) * 2)) / getEditItemViewColCount();
		}
		int screenWidth = DisplayUtils.getDisplayWidth(true) - (DisplayUtils.PixelFromDP(4.45f) * 2);
		// List mode divides by count + 0.5 so half a cell peeks out. Example: 1056 px and 5
		// columns give 192 px, against 211 px in grid mode.
		return (int) (screenWidth / (getEditItemViewColCount() + 0.5f));
	}
	public static int getEditItemViewHeight(ViewMode viewMode) {
		int imgWidth = getEditItemImageViewWidth(viewMode);
		int totalHeight = imgWidth + (DisplayUtils.PixelFromDP(1.5f) * 2) + DisplayUtils.PixelFromDP(10);
		return totalHeight;
	}
	public static int getEditItemListViewHeight(ViewMode viewMode) {
		int imgWidth = getEditItemImageViewWidth(viewMode);
		int totalHeight = imgWidth + (DisplayUtils.PixelFromDP(1.5f) * 2) + DisplayUtils.PixelFromDP(10);
		// A list strip is one cell tall; grid mode reserves three rows.
		if (viewMode == ViewMode.List) {
			return totalHeight;
		} else {
			return totalHeight * 3;
		}
	}
	public static int getEditItemImageViewWidth(ViewMode viewMode) {
		int viewWidth = getEditItemViewWidth(viewMode);
		// The image area is the cell width less 1.5 dp and 8.85 dp on each side.
		return viewWidth - (DisplayUtils.PixelFromDP(1.5f) * 2) - (DisplayUtils.PixelFromDP(8.85f) * 2);
	}
	public static int getEditItemViewColCount() {
		if (AppPrefs.getInstance().isLandscapeMode()) {
			// In landscape each column needs at least 120 dp. Example: 2000 px wide at 360 px per
			// column gives 5 columns, and the result is capped at 8; portrait is always 5.
			int maxCount = DisplayUtils.getDisplayWidth(true) / DisplayUtils.PixelFromDP(120);
			return Math.min(8, maxCount);			// 최대 8칸
		}
		return 5;
	}
	
	public static float getFrameSkipRate() {
		return 0;
	}
}
