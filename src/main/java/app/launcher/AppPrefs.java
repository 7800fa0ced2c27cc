/*
 * Keeps the launcher's settings in one process-wide instance and derives display-dependent tile
 * and icon sizes from the screen. On init with readFromFile set, the object is loaded from a
 * legacy Bundle file, which is migrated and then deleted, or from the PersistentMap file; if
 * neither yields data, defaults are written. loadSettings reads the same keys from a Bundle, a
 * PersistentMap or a JSONObject through the read helpers, so loadSettings, saveToFile and
 * createJSONCommand must agree on key names such as "homeLongTapAction3", "mainMenu" and
 * "appListType". Most setters return early on an unchanged value, otherwise persist through
 * saveToFile and often dispatch an event. The changed flag is set by saveToFile(true), cleared by
 * saveToFile(false) and by loading server JSON, and syncAppPref only starts a sync while it is
 * set.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import app.dialog.DataSaver;
import app.home.RoomSection;
import app.http.JsonRequest;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.DisplayUtils;
import app.ui.FileUtil;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;
import app.state.AppStateStore;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPrefs extends DataSaver {
	/**
	 * Created lazily by getInstance; logout sets it back to null so the next getInstance builds a
	 * fresh object, while references taken earlier still point at the old one.
	 */
	public static AppPrefs instance;
	public static AppPrefs getInstance() {
		if( instance == null ) {
			instance = new AppPrefs();
		}
		return instance;
	}
	public AppPrefs() {}

	/**
	 * With readFromFile false nothing is loaded and only the display-derived sizes below are
	 * recomputed. With it true, an existing legacy file wins and the current-format file is not
	 * consulted at all.
	 */
	public void init(Context context, boolean readFromFile) {
		if( readFromFile ) {
			boolean bLoad = false;
			String fileName = getFilename(context, true);
			if( FileUtil.fileExists(fileName)) {
				try {
					// 이전 방식으로 저장된 파일 읽기
					Bundle bundle = FileUtil.readBundleFromFile(AppPrefs.class.getClassLoader(), fileName);
					if( bundle != null ) {
						loadSettings(bundle);
						bLoad = true;

						// 읽은 값을 바로 저장된다.
						saveToFile(changed);
					}
				} catch(Throwable e) {
					e.printStackTrace();
				}
				// backup파일과 함께 원래 파일을 삭제한다.
				FileUtil.deleteFileWthBackup(fileName);
			} else {
				try {
					PersistentStore store = PersistentStore.getInstance();
					PersistentMap map = store.readFromFile(getFilename(context, false));
					if( map != null ) {
						loadSettings(map);
						bLoad = true;
					}
				} catch(Throwable e) {
					e.printStackTrace();
				}
			}

			// Defaults mostly match those passed to loadSettings; use9Pages is false here while
			// loadSettings falls back to true when the key is missing.
			if( bLoad == false ) {
				sortOrder = SORT_NAME;
				hidePet = false;
				hideBadge = false;
				allowLandscape = LauncherHelper.isTabletDisplay();
				addNewShortCut = true;
				petSize = PET_SIZE_MEDIUM;
				petAreaSize = PET_AREA_SIZE_LARGE;
				mainMenuType = MAIN_MENU_FIX;
				useEditingLock = false;
				showTimeline = false;
				showNotList = true;
				showMainPalette = true;
				showStatusBar = true;
				customMode = false;
				homeDoubleTapAction = "lock_screen";
				homeLongTapAction = "screen_setting";
				if( LauncherHelper.canExpandNotification()) {
					homeSwipeDownAction = "expand_noti";
				} else {
					homeSwipeDownAction = null;
				}
				homeSwipeUp2Action = "search_apps";
				homeSwipeDown2Action = "setting";
				homeSwipeLeft2Action = null;
				homeSwipeRight2Action = null;
				homePinchInAction = null;
				homePinchOutAction = null;
				floatingAction = "quick_action";
				timelineLogEnabled = false;
				timelineWakeup = false;
				timelineSleep = false;
				timelinePhoto = true;
				timelineLocation = false;
				timelinePostIt = true;
				timelineBookmark = true;
				timelineAppUsage = false;
				use9Pages = false;
				useAutoBackup = false;
				listType = LIST_TYPE_PAGE;
				pageHomeIndex = 1;
				currentRoomNo = -2;
				hiddenApps = new HashMap();
				// When floating views are unsupported these fields keep their Java defaults
				// (false), and saveToFile and loadSettings also skip their keys.
				if( LauncherHelper.supportFloatingView() ) {
					useFloatingView = true;
					useOverlayMode = false;
					showRecent = false;
					showCustom = true;
					useQuickExec = false;
				}

				// Saved with true so freshly applied defaults count as changed and may later be
				// uploaded by syncAppPref.
				saveToFile(true);
			}
		}
		
		// Base tile size in pixels is 72 by 100 dp scaled by the display factor. Example: density
		// 3 and factor 1.0 give 216 by 300; in landscape the compound assignment truncates 216 *
		// 1.2 = 259.2 to 259.
		final float density = context.getResources().getDisplayMetrics().density;
		tileWidth = (int)(72 * density * getDisplayFactor());
		tileHeight = (int)(100 * density * getDisplayFactor());
		Point sz = DisplayUtils.getDisplaySize(true);
		landscapeMode = sz.x > sz.y;
		if( landscapeMode ) {
			tileWidth *= 1.2f;
			// Compares the aspect ratio against twice 1280:1440, about 1.78, using the long side
			// over the short side. Example: 1080 by 2400 portrait gives 2*1080*1280 = 2,764,800
			// against 2400*1440 = 3,456,000, so false; 1600 by 2560 gives 4,096,000 against
			// 3,686,400, so true.
			wideDisplay = 2 * sz.y * 1280.f > sz.x * 1440.f;
		} else {
			wideDisplay = 2 * sz.x * 1280.f > sz.y * 1440.f;
		}
		// saveToFile writes neither tile count, so every init resets both to 5 whatever
		// setTileRowCount or setTileColCount stored earlier.
		tileRowCount = 5;
		tileColCount = 5;
		iconScale = getDisplayFactor();
		// Must run after tileRowCount and iconScale are set, because it divides by the row count
		// and reads iconScale through getHomePaletteHeight and getShortCutSizeFromDP.
		updateTileModeShortCutScale();

		Log.d("DISPLAY", "size = " + sz.x + " x " + sz.y);
		Log.d("DISPLAY", "density = " + density + " DP = " + (int)(sz.x / density) + " x " + (int)(sz.y / density));
		Log.d("DISPLAY", "tileSize = " + tileWidth + " x " + tileHeight);
		Log.d("DISPLAY", "tileCount = " + tileColCount + " x " + tileRowCount);
		Log.d("DISPLAY", "iconScale = " + iconScale);
		Log.d("DISPLAY", "isTablet = " + LauncherHelper.isTabletDisplay());
		Log.d("DISPLAY", "width/height = " + (float)sz.x / sz.y);
		Log.d("DISPLAY", "isFoldable = " + LauncherHelper.isFoldableDisplay());
	}

	/**
	 * Dispatches on the runtime type of prefs; anything that is neither a PersistentMap nor a
	 * Bundle is cast to JSONObject, so another type throws ClassCastException. The three read
	 * helpers order their arguments differently, which matters when adding keys.
	 */
	public static int readInt(int defValue, Object prefs, String key) {
		if( prefs instanceof PersistentMap) {
			return ((PersistentMap)prefs).getInt(key, defValue);
		} else if( prefs instanceof Bundle) {
			return ((Bundle)prefs).getInt(key, defValue);
		} else {
			return JsonHelper.getJsonInt((JSONObject)prefs, key, defValue);
		}
	}
	public static String readString(Object prefs, String key, String defValue) {
		if( prefs instanceof PersistentMap) {
			return ((PersistentMap)prefs).getString(key, defValue);
		} else if( prefs instanceof Bundle) {
			return ((Bundle)prefs).getString(key, defValue);
		} else {
			return JsonHelper.getJsonString((JSONObject)prefs, key, defValue);
		}
	}
	public static boolean readBoolean(boolean defVal, String key, Object prefs) {
		if( prefs instanceof PersistentMap) {
			return ((PersistentMap)prefs).getBoolean(key, defVal);
		} else if( prefs instanceof Bundle) {
			return ((Bundle)prefs).getBoolean(key, defVal);
		} else {
			return JsonHelper.getJsonBool((JSONObject)prefs, key, defVal);
		}
	}
	/**
	 * Turns a comma list into a set-like map with Boolean.TRUE values. Example: "a,,b" yields keys
	 * "a", "" and "b", since String.split keeps inner empty pieces; null or "" yields an empty
	 * map.
	 */
	public static HashMap splitToMap(String text) {
		HashMap map = new HashMap();
		if( text != null && text.length() > 0 ) {
			String[] array = text.split(",");
			for( String item : array ) {
				map.put(item, Boolean.TRUE);
			}
		}
		return map;
	}

	/**
	 * Synchronized with the hidden-app methods because it replaces hiddenApps. Every missing key
	 * falls back to the default given here, so a JSON object with only a few keys still resets all
	 * other fields to defaults rather than keeping current values.
	 */
	public final synchronized void loadSettings(Object prefs) {
		sortOrder = readInt(SORT_NAME, prefs, "sortOrder");
		customMode = readBoolean(false, "isCustomMode", prefs);
		hidePet = readBoolean(false, "hidePet", prefs);
		hideBadge = readBoolean(false, "hideBadge", prefs);
		allowLandscape = readBoolean(LauncherHelper.isTabletDisplay(), "allowLandscape", prefs);
		addNewShortCut = readBoolean(true, "addNewShortCut", prefs);
		petSize = readInt(PET_SIZE_MEDIUM, prefs, "petSize");
		petAreaSize = readInt(PET_AREA_SIZE_LARGE, prefs, "petAreaSize");
		mainMenuType = readInt(MAIN_MENU_FIX, prefs, "mainMenu");
		useEditingLock = readBoolean(false, "useEditingLock", prefs);
		showTimeline = readBoolean(false, "showTimeline", prefs);
		showNotList = readBoolean(true, "showNotList", prefs);
		showMainPalette = readBoolean(true, "showMainPalette", prefs);
		showStatusBar = readBoolean(true, "showStatusBar", prefs);
		homeDoubleTapAction = readString(prefs, "homeDoubleTapAction", "lock_screen");
		homeLongTapAction = readString(prefs, "homeLongTapAction3", "screen_setting");
		// The default swipe-down action depends on the device; the check below also clears a
		// stored "expand_noti" when notification expansion is not available, so a setting from
		// another device does not carry over.
		homeSwipeDownAction = readString(prefs, "homeSwipeDownAction", LauncherHelper.canExpandNotification() ? "expand_noti" : null);
		if( homeSwipeDownAction != null && "expand_noti".equals(homeSwipeDownAction) && !LauncherHelper.canExpandNotification() ) {
			homeSwipeDownAction = null;
		}
		homeSwipeUp2Action = readString(prefs, "homeSwipeUp2Action", "search_apps");
		homeSwipeDown2Action = readString(prefs, "homeSwipeDown2Action", "setting");
		homeSwipeLeft2Action = readString(prefs, "homeSwipeLeft2Action", null);
		homeSwipeRight2Action = readString(prefs, "homeSwipeRight2Action", null);
		homePinchInAction = readString(prefs, "homePinchInAction", null);
		homePinchOutAction = readString(prefs, "homePinchOutAction", null);
		timelineWakeup = readBoolean(false, "timelineWakeup", prefs);
		timelineSleep = readBoolean(false, "timelineSleep", prefs);
		timelinePhoto = readBoolean(true, "timelinePhoto", prefs);
		timelineLocation = readBoolean(false, "timelineLocation", prefs);
		timelinePostIt = readBoolean(true, "timelinePostIt", prefs);
		timelineBookmark = readBoolean(true, "timelineBookmark", prefs);
		timelineAppUsage = readBoolean(false, "timelineAppUsage", prefs);
		// On devices without floating-view support these fields and floatingAction keep whatever
		// values they already had.
		if( LauncherHelper.supportFloatingView() ) {
			useFloatingView = readBoolean(true, "useFloatingView", prefs);
			useOverlayMode = readBoolean(false, "useOverlayMode", prefs);
			showRecent = readBoolean(false, "showRecent", prefs);
			showCustom = readBoolean(true, "showCustom", prefs);
			floatingAction = readString(prefs, "floatingAction", "quick_action");
			useQuickExec = readBoolean(false, "useQuickExec", prefs);
		}
		listType = readInt(LIST_TYPE_PAGE, prefs, "appListType");
		pageHomeIndex = readInt(1, prefs, "pageHomeIndex");
		currentRoomNo = readInt(-2, prefs, "currentRoomNo");
		use9Pages = readBoolean(true, "use9Pages", prefs);
		boolean bSave = false;
		Context context = AppBase.getInstance().getContext();
		// One-time migration of a hidden-app list kept in shared config: once read, the config
		// value is removed so later loads use the "hidingApps" key, and bSave forces the merged
		// result to be written.
		String strHideApps = SharedPrefs.getConfigString(context, "app.hidden.packages", null);
		if( strHideApps != null ) {
			hiddenApps = splitToMap(strHideApps);
			SharedPrefs.removeConfigValue(context, "app.hidden.packages");
			bSave = true;
		} else {
			hiddenApps = splitToMap(readString(prefs, "hidingApps", ""));
		}
		// "isChanged" and "timelineLogEnabled" come only from local stores; loading server JSON
		// always clears changed and turns timeline logging off, so a server reload never itself
		// triggers an upload.
		if( prefs instanceof Bundle || prefs instanceof PersistentMap) {
			changed = readBoolean(true, "isChanged", prefs);
			timelineLogEnabled = readBoolean(false, "timelineLogEnabled", prefs);
		} else {
			timelineLogEnabled = false;
			changed = false;
		}
		if( prefs instanceof Bundle) {
			// A local store without "autoBackup" enables backup only for a signed-in user who is
			// not offline. JSON input skips this block, leaving useAutoBackup as updateConfig set
			// it.
			if( !((Bundle) prefs).containsKey("autoBackup")) {
				// 자동 백업 옵션을 사용한번도 안했을 경우에는, 로그인한 사용자의 경우 무조건 켜준다.
				useAutoBackup = MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode();
				bSave = true;
			} else {
				useAutoBackup = readBoolean(false, "autoBackup", prefs);
			}
		} else if( prefs instanceof PersistentMap) {
			if( !((PersistentMap) prefs).containsKey("autoBackup")) {
				// 자동 백업 옵션을 사용한번도 안했을 경우에는, 로그인한 사용자의 경우 무조건 켜준다.
				useAutoBackup = MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode();
				bSave = true;
			} else {
				useAutoBackup = readBoolean(false, "autoBackup", prefs);
			}
		}
		// Saves with the changed flag as loaded, so a save caused only by migration does not mark
		// the settings as edited.
		if( bSave )
			saveToFile(changed);
	}
	/**
	 * Applies a server config: "autoBackup" "Y" turns backup on and any other present value turns
	 * it off; a parsable "userConfig" string is fed to loadSettings. The save uses false so
	 * applying server data does not mark it for upload again. The palette is forwarded whether or
	 * not anything else changed.
	 */
	public void updateConfig(JSONObject jsonObj) {
		if( jsonObj == null )
			return;
		boolean bModified = false;
		String autoBackup = JsonHelper.getJsonString(jsonObj, "autoBackup", null);
		if( autoBackup != null ) {
			useAutoBackup = autoBackup.equals("Y");
			bModified = true;
		}
		JSONObject userConfig = JsonHelper.parseJSONString(JsonHelper.getJsonString(jsonObj, "userConfig"));
		if( userConfig != null ) {
			bModified = true;
			loadSettings(userConfig);
		}
		if( bModified ) {
			saveToFile(false);// 자동 백업
		}

		String palette = JsonHelper.getJsonString(jsonObj, "mainPalette");
		HomePaletteManager.getInstance().update(palette);
	}
	/**
	 * Builds the upload request with three body variables: "userConfig" as a JSON string using the
	 * same keys loadSettings reads, "mainPalette" and "homeNo". Unlike saveToFile it does not
	 * include "autoBackup" or "isChanged".
	 */
	public JsonRequest createJSONCommand() {
		JsonRequest request = new JsonRequest(AppBase.getInstance().getContext(), AppBase.getInstance().getAPIUrl("SetConfig"));
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sortOrder", sortOrder);
			jsonObj.put("isCustomMode", customMode);
			jsonObj.put("hidePet", hidePet);
			jsonObj.put("hideBadge", hideBadge);
			jsonObj.put("allowLandscape", allowLandscape);
			jsonObj.put("addNewShortCut", addNewShortCut);
			jsonObj.put("petSize", petSize);
			jsonObj.put("petAreaSize", petAreaSize);
			jsonObj.put("mainMenu", mainMenuType);
			jsonObj.put("useEditingLock", useEditingLock);
			jsonObj.put("showTimeline", showTimeline);
			jsonObj.put("showNotList", showNotList);
			jsonObj.put("showMainPalette", showMainPalette);
			jsonObj.put("showStatusBar", showStatusBar);
			putIfNotNull(jsonObj, "homeDoubleTapAction", homeDoubleTapAction);
			putIfNotNull(jsonObj, "homeLongTapAction3", homeLongTapAction);
			putIfNotNull(jsonObj, "homeSwipeDownAction", homeSwipeDownAction);
			putIfNotNull(jsonObj, "homeSwipeUp2Action", homeSwipeUp2Action);
			putIfNotNull(jsonObj, "homeSwipeDown2Action", homeSwipeDown2Action);
			putIfNotNull(jsonObj, "homeSwipeLeft2Action", homeSwipeLeft2Action);
			putIfNotNull(jsonObj, "homeSwipeRight2Action", homeSwipeRight2Action);
			putIfNotNull(jsonObj, "homePinchInAction", homePinchInAction);
			putIfNotNull(jsonObj, "homePinchOutAction", homePinchOutAction);
			jsonObj.put("timelineLogEnabled", timelineLogEnabled);
			jsonObj.put("timelineWakeup", timelineWakeup);
			jsonObj.put("timelineSleep", timelineSleep);
			jsonObj.put("timelinePhoto", timelinePhoto);
			jsonObj.put("timelineLocation", timelineLocation);
			jsonObj.put("timelinePostIt", timelinePostIt);
			jsonObj.put("timelineBookmark", timelineBookmark);
			jsonObj.put("timelineAppUsage", timelineAppUsage);
			jsonObj.put("appListType", listType);
			jsonObj.put("pageHomeIndex", pageHomeIndex);
			jsonObj.put("currentRoomNo",currentRoomNo);
			jsonObj.put("use9Pages", use9Pages);
			putIfNotNull(jsonObj, "hidingApps", getHidingAppsString());
			if( LauncherHelper.supportFloatingView()) {
				jsonObj.put("useFloatingView", useFloatingView);
				jsonObj.put("useOverlayMode", useOverlayMode);
				jsonObj.put("showRecent", showRecent);
				jsonObj.put("showCustom", showCustom);
				putIfNotNull(jsonObj, "floatingAction", floatingAction);
				jsonObj.put("useQuickExec", useQuickExec);
			}
		} catch (Throwable e) {
		}

		request.addPostBodyVariable("userConfig", jsonObj.toString());
		LauncherPalette pal = HomePaletteManager.getInstance().getHomePalette();
		String palette = null;
		if( pal != null ) {
			try {
				// On a JSONException palette stays null and that null is what gets posted as
				// "mainPalette".
				palette = pal.serialize(1).toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		request.addPostBodyVariable("mainPalette", palette);
		// This local shadows the currentRoomNo field; the value comes from the current room info,
		// defaults to 1 without one, and is clamped at 0. Example: a room numbered -1 is posted as
		// "0".
		int currentRoomNo = 1;
		UserRoomInfo info = MyProfile.getRooms().getCurrentRoomInfo();
		if( info != null )
			currentRoomNo = info.getRoomNo();
		if (currentRoomNo < 0) {
			currentRoomNo = 0;
		}
		request.addPostBodyVariable("homeNo",currentRoomNo + "");
		return request;
	}

	/**
	 * Leaving the key out lets the reader fall back to its default. Example: a null
	 * homeSwipeDownAction is sent without the key, so a later loadSettings restores "expand_noti"
	 * on devices that can expand notifications.
	 */
	public static void putIfNotNull(JSONObject jsonObj, String key, String value)
			throws JSONException {
		if( value == null )
			return;
		jsonObj.put(key, value);
	}
	/**
	 * Sets changed first so the flag written below matches the argument, then builds a complete
	 * new map of every persisted key each time, and hands it to the inherited saveBundleInThread.
	 * Display-derived values such as tile sizes, counts and iconScale are never written.
	 */
	public void saveToFile(boolean isChanged) {
		changed = isChanged;
		PersistentMap map = new PersistentMap();
		map.putInt("sortOrder", sortOrder);
		map.putBoolean("isCustomMode", customMode);
		map.putBoolean("hidePet", hidePet);
		map.putBoolean("hideBadge", hideBadge);
		map.putBoolean("allowLandscape", allowLandscape);
		map.putBoolean("addNewShortCut", addNewShortCut);
		map.putInt("petSize", petSize);
		map.putInt("petAreaSize", petAreaSize);
		map.putInt("mainMenu", mainMenuType);
		map.putBoolean("useEditingLock", useEditingLock);
		map.putBoolean("showTimeline", showTimeline);
		map.putBoolean("showNotList", showNotList);
		map.putBoolean("showMainPalette", showMainPalette);
		map.putBoolean("showStatusBar", showStatusBar);
		map.putString("homeDoubleTapAction", homeDoubleTapAction);
		map.putString("homeLongTapAction3", homeLongTapAction);
		map.putString("homeSwipeDownAction", homeSwipeDownAction);
		map.putString("homeSwipeUp2Action", homeSwipeUp2Action);
		map.putString("homeSwipeDown2Action", homeSwipeDown2Action);
		map.putString("homeSwipeLeft2Action", homeSwipeLeft2Action);
		map.putString("homeSwipeRight2Action", homeSwipeRight2Action);
		map.putString("homePinchInAction", homePinchInAction);
		map.putString("homePinchOutAction", homePinchOutAction);
		map.putBoolean("timelineLogEnabled", timelineLogEnabled);
		map.putBoolean("timelineWakeup", timelineWakeup);
		map.putBoolean("timelineSleep", timelineSleep);
		map.putBoolean("timelinePhoto", timelinePhoto);
		map.putBoolean("timelineLocation", timelineLocation);
		map.putBoolean("timelinePostIt", timelinePostIt);
		map.putBoolean("timelineBookmark", timelineBookmark);
		map.putBoolean("timelineAppUsage", timelineAppUsage);
		if( LauncherHelper.supportFloatingView()) {
			map.putBoolean("useFloatingView", useFloatingView);
			map.putBoolean("useOverlayMode", useOverlayMode);
			map.putBoolean("showRecent", showRecent);
			map.putBoolean("showCustom", showCustom);
			map.putString("floatingAction", floatingAction);
			map.putBoolean("useQuickExec", useQuickExec);
		}
		map.putInt("appListType", listType);
		map.putInt("pageHomeIndex", pageHomeIndex);
		map.putInt("currentRoomNo",currentRoomNo);
		map.putBoolean("use9Pages", use9Pages);
		map.putString("hidingApps",getHidingAppsString());
		map.putBoolean("autoBackup", useAutoBackup);
		map.putBoolean("isChanged", changed);

		saveBundleInThread(map);
	}
	@Override
	public String getFilename(Context context, boolean fromOldVersion) {
		return context.getFilesDir() + (fromOldVersion ? "/AppPref.dat" : "/AppPref2.dat");
	}
	/**
	 * These values are stored as plain ints in the local file and the server JSON, so renumbering
	 * them changes the meaning of data already saved.
	 */
	public static final int SORT_USAGE = 0;
	public static final int SORT_NAME = 1;
	public static final int SORT_INSTALL = 2;
	public static final int PET_SIZE_SMALL = 0;
	public static final int PET_SIZE_MEDIUM = 1;
	public static final int PET_SIZE_LARGE = 2;

	public static final int PET_AREA_SIZE_SMALL = 0;
	public static final int PET_AREA_SIZE_MEDIUM = 1;
	public static final int PET_AREA_SIZE_LARGE = 2;

	public static final int MAIN_MENU_FIX = 0;
	public static final int MAIN_MENU_HOME = 1;

	public static final int LIST_TYPE_SCROLL = 0;
	public static final int LIST_TYPE_PAGE = 1;

	public static final int ICON_SIZE_SMALL = 0;
	public static final int ICON_SIZE_MEDIUM = 1;
	public static final int ICON_SIZE_LARGE = 2;

	public static final int DEF_COLOR_PALETTE = 0x20000000;
	public static final int DEF_COLOR_FOLDER = 0xa0eeeeee;

	/**
	 * True when local edits have not been cleared by a server load or a saveToFile(false);
	 * syncAppPref checks it.
	 */
	public boolean changed;
	public int sortOrder;
	public boolean customMode;
	public boolean hidePet;
	public boolean hideBadge;
	public boolean addNewShortCut;
	public boolean allowLandscape;
	public boolean landscapeMode;
	public boolean wideDisplay;

	/**
	 * Filled by updateContainerSize; the virtual size is the 1440:1280 area that relative
	 * coordinates map onto.
	 */
	public int containerWidth;
	public int containerHeight;
	public int virtualWidth;
	public int virtualHeight;

	public int petSize;
	// 펫 표시되는 영역 높이
	public int petAreaSize;
	// 메인메뉴 타입 고정매뉴:0, 홈메뉴:1
	public int mainMenuType;

	public boolean useEditingLock;

	public boolean showTimeline;
	public boolean showNotList;
	public boolean showMainPalette;
	public boolean showStatusBar;
	public String homeDoubleTapAction;
	public String homeLongTapAction;
	public String homeSwipeDownAction;
	public String homeSwipeUp2Action;
	public String homeSwipeDown2Action;
	public String homeSwipeLeft2Action;
	public String homeSwipeRight2Action;
	public String homePinchInAction;
	public String homePinchOutAction;
	public boolean timelineLogEnabled;
	public boolean timelineWakeup;
	public boolean timelineSleep;
	public boolean timelinePhoto;
	public boolean timelineLocation;
	public boolean timelinePostIt;
	public boolean timelineBookmark;
	public boolean timelineAppUsage;

	public boolean useFloatingView;
	public boolean useOverlayMode; // 오버레이 여부
	public boolean showRecent; // 최근앱 보여주기
	public boolean showCustom; // 유저커스터마이징 보여주기
	public String floatingAction;
	public boolean useQuickExec; // 퀵런치사용여부

	public boolean use9Pages; // 홈페이지 단수
	public boolean useAutoBackup;
	public int listType;
	public int pageHomeIndex; // 페이지 홈 번호
	public int currentRoomNo; // 현재 선택된 room number
	public HashMap hiddenApps; // 숨겨진 앱

	public float iconScale;

	public float tileModeShortCutScale;
	public int tileRowCount;
	public int tileColCount;
	public int tileWidth;
	public int tileHeight;

	/**
	 * Maps a relative x in 0..1 onto the virtual area centred horizontally in the container.
	 * Example: containerWidth 1200 and virtualWidth 1000 give an offset of 100, so rx 0.5 becomes
	 * 600, and convertXToRX(600) returns 0.5. Before updateContainerSize runs, virtualWidth is 0
	 * and the inverse float division yields infinity or NaN instead of throwing.
	 */
	public float convertRXToX(float rx) {
		int pos = containerWidth - virtualWidth;
		return pos / 2.0f + rx * virtualWidth;
	}
	public float convertRYToY(float ry) {
		return ry * virtualHeight;
	}

	public float convertXToRX(float x) {
		int pos = containerWidth - virtualWidth;
		return (x - pos / 2.0f) / virtualWidth;
	}
	public float convertYToRY(float y) {
		return y / virtualHeight;
	}

	/**
	 * Screen width in dp divided by 360. Example: 1080 px at density 3 gives 360 dp and a factor
	 * of 1.0; 1600 px at density 2 gives about 2.22, reduced by 0.7 to about 1.56 on a tablet or
	 * foldable.
	 */
	public float getDisplayFactor() {
		Context context = AppBase.getInstance().getContext();
		float density = context.getResources().getDisplayMetrics().density;
		float displayFactor = DisplayUtils.getDisplaySize(false).x / density / 360.0f;

		if( LauncherHelper.isTabletDisplay() || LauncherHelper.isFoldableDisplay() ) { // 태블릿에서는 아이콘의 크기를 약간 줄인다.
			displayFactor *= 0.7f;
		}
		return displayFactor;
	}

	public static final int ICON_SHAPE_ROUND = 0;
	public static final int ICON_SHAPE_ORIGINAL = 1;
	public static final int ICON_SHAPE_RECTANGLE = 2;

	public static final int LANDSCAPE_MODE_HEIGHT_FIXED = 0;
	public static final int LANDSCAPE_MODE_WIDTH_FIXED = 1;
	/**
	 * Fixed at the stretch value, so getLandscapeMode always returns 2.
	 */
	public final int landscapeModeTypeConst = LANDSCAPE_MODE_STRETCH;
	public static final int LANDSCAPE_MODE_STRETCH = 2;

	public int getLandscapeMode() {
		return landscapeModeTypeConst;
	}

	public boolean isLandscapeMode() {
		return landscapeMode;
	}

	public boolean isWideDisplay() {
		return wideDisplay;
	}
	public int getPetSize() {
		return petSize;
	}
	/**
	 * Event listeners run after the new value is saved, so a listener that reads the settings sees
	 * the updated size.
	 */
	public void setPetSize(int petSize) {
		if( this.petSize == petSize )
			return;
		this.petSize = petSize;
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PET_SIZE_CHANGED, this);
	}

	public int getPetAreaSize() {
		return petAreaSize;
	}
	public void setPetAreaSize(int petAreaSize) {
		if( this.petAreaSize == petAreaSize )
			return;
		this.petAreaSize = petAreaSize;
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PET_AREA_SIZE_CHANGED, this);
	}
	public int getMainMenuType() {
		return mainMenuType;
	}
	public void setMainMenuType(int mainMenuType) {
		if( this.mainMenuType == mainMenuType )
			return;
		this.mainMenuType = mainMenuType;
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_MENU_CHANGED, this);
	}

	public boolean isUseEditingLock() {
		return useEditingLock;
	}
	public void setUseEditingLock(boolean bVal) {
		if( this.useEditingLock == bVal )
			return;
		this.useEditingLock = bVal;
		saveToFile(true);
	}

	/**
	 * Uses the icon size of the current room only for a signed-in user; otherwise 1, which equals
	 * ICON_SIZE_MEDIUM.
	 */
	public int getShortCutSizeFromVP() {
		int iconSize = 1;
		if( MyProfile.getInstance().hasAccount()) {
			UserRoomInfo info = MyProfile.getRooms().getCurrentRoomInfo();
			if( info != null )
				iconSize = info.getIconSize();
		}
		return getShortCutSizeFromVP(iconSize);
	}
	/**
	 * Large scales 80 by 1.2, small by 1.0, and any other value by 1.1; tile-based rooms shrink
	 * that by 0.925. Example: medium in a tile room gives 80 * 1.1 * 0.925 = 81.4 before
	 * VpToPixel.
	 */
	public int getShortCutSizeFromVP(int patch) {
		float k = 1.0f;
		if( patch == ICON_SIZE_LARGE) {
			k = 1.2f;
		} else if( patch == ICON_SIZE_SMALL) {
			k = 1.0f;
		} else {
			k = 1.1f;
		}
		if( AppPrefs.getInstance().isTileBase()) {
			k *= 0.925f;
		}
		return (int) LauncherHelper.VpToPixel(80 * k);
	}

	public int getShortCutSizeFromDP() {
		int iconSize = 1;
		if( MyProfile.getInstance().hasAccount()) {
			UserRoomInfo info = MyProfile.getRooms().getCurrentRoomInfo();
			if( info != null )
				iconSize = info.getIconSize();
		}
		return getShortCutSizeFromDP(iconSize);
	}
	/**
	 * Adds 2, 8 or 12 to 38 dp for small, medium or large, i.e. 40, 46 or 50 dp, then multiplies
	 * by iconScale. On foldables a scale above 1.4 is cut by 0.75, so 1.6 becomes 1.2 and medium
	 * gives 55.2 dp.
	 */
	public int getShortCutSizeFromDP(int patch) {
		int k = 8;
		if( patch == ICON_SIZE_LARGE) {
			k = 12;
		} else if( patch == ICON_SIZE_SMALL) {
			k = 2;
		}
		float scale = getInstance().getIconScale();
		if( scale > 1.4f && LauncherHelper.isFoldableDisplay()) {
			scale *= 0.75f;
		}
		return DisplayUtils.PixelFromDP(scale * (k + 38));
	}

	/**
	 * Example: iconScale 1.0 at density 3 gives (52 + 18) * 3 = 210 px.
	 */
	public int getHomePaletteHeight() {
		float density = AppBase.getInstance().getContext().getResources().getDisplayMetrics().density;
		return (int)((getInstance().getIconScale() * 52.f + 18.f) * density);
	}

	/**
	 * Small uses 60 percent of the height as the top, medium 50, and large or any other value 30.
	 * Example: a 2000 px container with the medium setting returns 1000.
	 */
	public int getPetAreaTop(final int contHeight) {
		float sz = 0.3f;
		switch (petAreaSize) {
			case AppPrefs.PET_AREA_SIZE_SMALL: sz = 0.6f;break;
			case AppPrefs.PET_AREA_SIZE_MEDIUM: sz = 0.5f;break;
		}

		return (int)(contHeight * sz);
	}
	/**
	 * Unknown values get the same 1.0 as the large size.
	 */
	public float getPetSizeScale() {
		switch (petSize) {
			case AppPrefs.PET_SIZE_SMALL: return 0.8f;
			case AppPrefs.PET_SIZE_MEDIUM: return 0.9f;
			case AppPrefs.PET_SIZE_LARGE: return 1.f;
		}
		return 1.f;
	}
	public boolean isTimelineWakeup() {
		return timelineWakeup;
	}
	public void setTimelineWakeup(boolean bVal) {
		if( timelineWakeup == bVal )
			return;
		timelineWakeup = bVal;
		saveToFile(true);
	}
	public boolean isTimelineSleep() {
		return timelineSleep;
	}
	public void setTimelineSleep(boolean bVal) {
		if( timelineSleep == bVal )
			return;
		timelineSleep = bVal;
		saveToFile(true);
	}
	public boolean isTimelinePhoto() {
		return timelinePhoto;
	}
	public void setTimelinePhoto(boolean bVal) {
		if( timelinePhoto == bVal )
			return;
		timelinePhoto = bVal;
		saveToFile(true);
	}
	public boolean isTimelineLocation() {
		return timelineLocation;
	}
	public void setTimelineLocation(boolean bVal) {
		if( timelineLocation == bVal )
			return;
		timelineLocation = bVal;
		saveToFile(true);
	}
	public boolean isTimelinePostIt() {
		return timelinePostIt;
	}
	public void setTimelinePostIt(boolean bVal) {
		if( timelinePostIt == bVal )
			return;
		timelinePostIt = bVal;
		saveToFile(true);
	}
	public boolean isTimelineBookmark() {
		return timelineBookmark;
	}
	public void setTimelineBookmark(boolean bVal) {
		if( timelineBookmark == bVal )
			return;
		timelineBookmark = bVal;
		saveToFile(true);
	}
	public boolean isTimelineAppUsage() {
		return timelineAppUsage;
	}
	public void setTimelineAppUsage(boolean bVal) {
		if( timelineAppUsage == bVal )
			return;
		timelineAppUsage = bVal;
		saveToFile(true);
	}
	public boolean isTimelineLogEnabled() {
		return timelineLogEnabled;
	}
	public void setTimelineLogEnabled(boolean timelineLogEnabled) {
		if( this.timelineLogEnabled == timelineLogEnabled )
			return;
		this.timelineLogEnabled = timelineLogEnabled;
		saveToFile(true);
	}

	public boolean isShowTimeline() {
		return showTimeline;
	}
	public void setShowTimeline(boolean showTimeline) {
		if( this.showTimeline == showTimeline )
			return;
		this.showTimeline = showTimeline;
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TIMELINE_TURN_ON_OFF, showTimeline);
	}
	public boolean isUse9Pages() {
		return use9Pages;
	}
	public void setUse9Pages(boolean use9Pages) {
		if( this.use9Pages == use9Pages )
			return;
		this.use9Pages = use9Pages;
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_USE_9_PAGE_CHANGED, use9Pages);
	}
	public boolean isUseAutoBackup() {
		return useAutoBackup;
	}
	public void setUseAutoBackup(boolean useAutoBackup) {
		if( this.useAutoBackup == useAutoBackup )
			return;
		this.useAutoBackup = useAutoBackup;
		// Saved with false, like updateConfig, so toggling backup does not itself mark settings
		// for upload.
		saveToFile(false);//자동 백업
	}
	public boolean isShowNotList() {
		return showNotList;
	}
	public void setShowNotList(boolean showNotList) {
		if( this.showNotList == showNotList )
			return;
		this.showNotList = showNotList;
		saveToFile(true);
	}
	public boolean isShowMainPalette() {
		return showMainPalette;
	}
	public void setShowMainPalette(boolean showMainPalette) {
		if( this.showMainPalette == showMainPalette )
			return;
		this.showMainPalette = showMainPalette;
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_PALETTE_VISIVILITY, showMainPalette);
		RecentAppManager.getInstance().reloadRecentPaletteApps(true);
	}
	public boolean isShowStatusBar() {
		return showStatusBar;
	}
	public void setShowStatusBar(boolean showStatusBar) {
		if( this.showStatusBar == showStatusBar )
			return;
		this.showStatusBar = showStatusBar;
		saveToFile(true);
	}
	public String getHomeDoubleTapAction() {
		return homeDoubleTapAction;
	}
	public void setHomeDoubleTapAction(String homeDoubleTapAction) {
		if( this.homeDoubleTapAction == null ? homeDoubleTapAction == null : this.homeDoubleTapAction.equals(homeDoubleTapAction) ) {
			return;
		}
		this.homeDoubleTapAction = homeDoubleTapAction;
		saveToFile(true);
	}
	public String getHomeLongTapAction() {
		// This getter can change state: when the main menu is not fixed or the main palette is
		// hidden, and the navigation-bar interaction mode LauncherHelper reports is 2, a long-tap
		// action other than "main_menu" is replaced with it and saved as changed.
		if( (AppPrefs.getInstance().getMainMenuType() != AppPrefs.MAIN_MENU_FIX || !AppPrefs.getInstance().isShowMainPalette()) && LauncherHelper.getNavBarInteractionMode() == 2 && !"main_menu".equals(homeLongTapAction)) {
			homeLongTapAction = "main_menu";
			saveToFile(true);
		}
		return homeLongTapAction;
	}
	public void setHomeLongTapAction(String homeLongTapAction) {
		if( this.homeLongTapAction == null ? homeLongTapAction == null : this.homeLongTapAction.equals(homeLongTapAction) ) {
			return;
		}
		this.homeLongTapAction = homeLongTapAction;
		saveToFile(true);
	}
	public String getHomeSwipeDownAction() {
		return homeSwipeDownAction;
	}
	public void setHomeSwipeDownAction(String homeSwipeDownAction) {
		if( this.homeSwipeDownAction == null ? homeSwipeDownAction == null : this.homeSwipeDownAction.equals(homeSwipeDownAction) ) {
			return;
		}
		this.homeSwipeDownAction = homeSwipeDownAction;
		saveToFile(true);
	}
	/**
	 * Goes through the getters, so LongTap picks up the override in getHomeLongTapAction; a
	 * gesture type not listed returns null.
	 */
	public String getHomeTouchAction(GestureType type) {
		switch (type) {
			case PinchIn: return getHomePinchInAction();
			case PinchOut: return getHomePinchOutAction();
			case SwipeDown2: return getHomeSwipeDown2Action();
			case SwipeUp2: return getHomeSwipeUp2Action();
			case SwipeDown: return getHomeSwipeDownAction();
			case DoubleTap: return getHomeDoubleTapAction();
			case LongTap: return getHomeLongTapAction();
			case SwipeLeft2: return getHomeSwipeLeft2Action();
			case SwipeRight2: return getHomeSwipeRight2Action();
		}
		return null;
	}

	/**
	 * Gesture types not listed are ignored without saving.
	 */
	public void setHomeTouchAction(GestureType type, String action) {
		switch (type) {
			case PinchIn: setHomePinchInAction(action);break;
			case PinchOut: setHomePinchOutAction(action);break;
			case SwipeDown2: setHomeSwipeDown2Action(action);break;
			case SwipeUp2: setHomeSwipeUp2Action(action);break;
			case SwipeDown: setHomeSwipeDownAction(action);break;
			case DoubleTap: setHomeDoubleTapAction(action);break;
			case LongTap: setHomeLongTapAction(action);break;
			case SwipeLeft2: setHomeSwipeLeft2Action(action);break;
			case SwipeRight2: setHomeSwipeRight2Action(action);break;
		}
	}

	public String getHomeSwipeUp2Action() {
		return homeSwipeUp2Action;
	}
	public void setHomeSwipeUp2Action(String homeSwipeUp2Action) {
		if( this.homeSwipeUp2Action == null ? homeSwipeUp2Action == null : this.homeSwipeUp2Action.equals(homeSwipeUp2Action) ) {
			return;
		}
		this.homeSwipeUp2Action = homeSwipeUp2Action;
		saveToFile(true);
	}
	public String getHomeSwipeDown2Action() {
		return homeSwipeDown2Action;
	}
	public void setHomeSwipeDown2Action(String homeSwipeDown2Action) {
		if( this.homeSwipeDown2Action == null ? homeSwipeDown2Action == null : this.homeSwipeDown2Action.equals(homeSwipeDown2Action) ) {
			return;
		}
		this.homeSwipeDown2Action = homeSwipeDown2Action;
		saveToFile(true);
	}
	public String getHomeSwipeLeft2Action() {
		return homeSwipeLeft2Action;
	}
	public void setHomeSwipeLeft2Action(String homeSwipeLeft2Action) {
		if( this.homeSwipeLeft2Action == null ? homeSwipeLeft2Action == null : this.homeSwipeLeft2Action.equals(homeSwipeLeft2Action) ) {
			return;
		}
		this.homeSwipeLeft2Action = homeSwipeLeft2Action;
		saveToFile(true);
	}
	public String getHomeSwipeRight2Action() {
		return homeSwipeRight2Action;
	}
	public void setHomeSwipeRight2Action(String homeSwipeRight2Action) {
		if( this.homeSwipeRight2Action == null ? homeSwipeRight2Action == null : this.homeSwipeRight2Action.equals(homeSwipeRight2Action) ) {
			return;
		}
		this.homeSwipeRight2Action = homeSwipeRight2Action;
		saveToFile(true);
	}
	public String getHomePinchInAction() {
		return homePinchInAction;
	}
	public void setHomePinchInAction(String homePinchInAction) {
		if( this.homePinchInAction == null ? homePinchInAction == null : this.homePinchInAction.equals(homePinchInAction) ) {
			return;
		}
		this.homePinchInAction = homePinchInAction;
		saveToFile(true);
	}
	public String getHomePinchOutAction() {
		return homePinchOutAction;
	}
	public void setHomePinchOutAction(String homePinchOutAction) {
		if( this.homePinchOutAction == null ? homePinchOutAction == null : this.homePinchOutAction.equals(homePinchOutAction) ) {
			return;
		}
		this.homePinchOutAction = homePinchOutAction;
		saveToFile(true);
	}
	/**
	 * Reads the fields directly, so it does not apply the long-tap override performed by
	 * getHomeLongTapAction.
	 */
	public boolean hasMainMenuAction() {
		if( "main_menu".equals(homeDoubleTapAction) )
			return true;
		if( "main_menu".equals(homeLongTapAction) )
			return true;
		if( "main_menu".equals(homeSwipeDownAction) )
			return true;
		if( "main_menu".equals(homeSwipeUp2Action) )
			return true;
		if( "main_menu".equals(homeSwipeDown2Action) )
			return true;
		if( "main_menu".equals(homeSwipeLeft2Action) )
			return true;
		if( "main_menu".equals(homeSwipeRight2Action) )
			return true;
		if( "main_menu".equals(homePinchInAction)) {
			return true;
		}
		if( "main_menu".equals(homePinchOutAction)) {
			return true;
		}
		return false;
	}
	
	public int getListType() {
		return listType;
	}
	public void setListType(int listType) {
		if( this.listType == listType )
			return;
		this.listType = listType;
		saveToFile(true);
	}
	public int getPageHomeIndex() {
		return pageHomeIndex;
	}
	/**
	 * Unlike most setters here, the event is dispatched before the value is saved.
	 */
	public void setPageHomeIndex(int pageHomeIndex) {
		if( this.pageHomeIndex == pageHomeIndex )
			return;
		this.pageHomeIndex = pageHomeIndex;
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_PAGE_HOME_CHANGED, pageHomeIndex);
		saveToFile(true);
	}
	public boolean hasLatestPalette(){ return latestPalette;}
	public void setLatestPalette(boolean b){
		latestPalette=b;
	}
	/**
	 * Starts an upload only when there are local edits, backup is on, the user is signed in and
	 * online, the launcher state is Opened, and no command is held in syncCommand. If a sync is
	 * already running it only records syncPending. Nothing in this class clears syncCommand, so
	 * while it is non-null no new command starts.
	 */
	public void syncAppPref() {
		if( changed == true && isUseAutoBackup() && MyProfile.getInstance().hasAccount() &&
				!MyProfile.getInstance().isOfflineMode() &&
				LauncherModel.getInstance().getState() == FolderState.Opened &&
				syncCommand == null ) {
			if( syncing ) {
				syncPending = true;
				return;
			}
			syncCommand = new DelayedCommand(0);
			syncCommand.setOnCommandResult(new ProfileSyncStarter(this));
			syncCommand.execute();
		}
	}
	public int getCurrentRoomNo() {
		return currentRoomNo;
	}
	public void setCurrentRoomNo(int currentRoomNo) {
		if( this.currentRoomNo == currentRoomNo )
			return;
		this.currentRoomNo = currentRoomNo;
		saveToFile(true);
	}

	public boolean isCustomMode() {
		return customMode;
	}
	public void setCustomMode(boolean customMode) {
		if( this.customMode == customMode )
			return;
		this.customMode = customMode;
		saveToFile(true);
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		if( this.sortOrder ==  sortOrder )
			return; 
		this.sortOrder = sortOrder;
		saveToFile(true);
	}
	public float getIconScale() {
		return iconScale;
	}

	public int getTileRowCount() {
		return tileRowCount;
	}
	public void setTileRowCount(int tileRowCount) {
		if( this.tileRowCount == tileRowCount )
			return;
		this.tileRowCount = tileRowCount;
		saveToFile(true);
	}

	public int getTileColCount() {
		return tileColCount;
	}
	public void setTileColCount(int tileColCount) {
		if( this.tileColCount == tileColCount )
			return; 
		this.tileColCount = tileColCount;
		saveToFile(true);
	}

	public int getTileWidth() {
		return tileWidth;
	}
	public int getTileModeTileWidth() {
		// Integer division across the full display width. Example: 1080 px and 5 columns give 216.
		return DisplayUtils.getDisplayWidth(true) / tileColCount;
	}
	/**
	 * Available height is the display height minus status and navigation bar heights from
	 * AppStateStore and the page-mode margins, split evenly across tileRowCount rows.
	 */
	public int getTileModeTileHeight() {
		int displayHeight = DisplayUtils.getDisplayHeight(true);

		int topHeight = AppStateStore.getInstance().getInt("statusBarHeight");
		int bottomHeight = AppStateStore.getInstance().getInt("navBarHeight");

		int adh = displayHeight - topHeight - bottomHeight - LauncherHelper.getPageModeTopMargin() - LauncherHelper.getPageModeBottomMargin();
		
		return adh / tileRowCount;
	}
	public int getTileHeight() {
		return tileHeight;
	}
	public float getTileModeShortCutScale() {
		return tileModeShortCutScale;
	}

	/**
	 * Scales a large shortcut plus 45 dp and 12 dp of extra space to fit one row, capped at 1.
	 * Example at density 3: a 150 px shortcut needs 150 + 135 + 36 = 321 px, so a 280 px row gives
	 * about 0.872 and a 380 px row gives 1.0.
	 */
	public void updateTileModeShortCutScale() {
		float density = AppBase.getInstance().getContext().getResources().getDisplayMetrics().density;
		int statusBarHeight = DisplayUtils.getStatusBarHeight();
		int homePaletteHeight = getHomePaletteHeight();
		int topMargin = LauncherHelper.getPageModeTopMargin();
		int bottomMargin = LauncherHelper.getPageModeBottomMargin();
		// row height available in tile mode divided by the height of a large shortcut with its label
		int rowHeight = (DisplayUtils.getDisplayHeight(true) - statusBarHeight - homePaletteHeight - topMargin - bottomMargin) / tileRowCount;
		tileModeShortCutScale = Math.min(1.f, (float)rowHeight / (getShortCutSizeFromDP(ICON_SIZE_LARGE) + (int)(45.f * density) + (int)(density * 12.f)));
		Log.d("DISPLAY", "tileModeShortCutScale = " + tileModeShortCutScale);
	}

	/**
	 * The virtual area keeps a 1440:1280 ratio from the container height. Example: height 1280
	 * gives width 1440. Only in landscape is it shrunk to fit the width; a 2000 by 1900 landscape
	 * container gives 2137 wide, so it becomes 2000 by 1777. In portrait it can exceed the
	 * container, e.g. 1080 by 2000 gives 2250 and a negative offset in convertRXToX.
	 */
	public void updateContainerSize(int width, int height) {
		containerWidth = width;
		containerHeight = height;
		virtualHeight = height;
		virtualWidth = (int)(height * 1440.f / 1280.f);
		if( landscapeMode && width < virtualWidth ) {
			virtualWidth = width;
			virtualHeight = (int)(width * 1280.f / 1440.f);
		}
	}

	/**
	 * A tile-based room is one numbered -1; a missing room section or current room counts as not
	 * tile-based.
	 */
	public boolean isTileBase() {
		RoomSection rooms = MyProfile.getRooms();
		if( rooms == null )
			return false;
		UserRoomInfo info = rooms.getCurrentRoomInfo();
		if( info == null ) {
			return false;
		}
		return info.getRoomNo() == -1;
	}

	public int getTileWidthFromVP() {
		return (int)LauncherHelper.VpToPixel(144);
	}

	public int getTileHeightFromVP() {
		return (int)LauncherHelper.VpToPixel(182);
	}


	public void setHideBadge(boolean hideBadge) {
		if( this.hideBadge == hideBadge )
			return;
		this.hideBadge = hideBadge;
		saveToFile(true);

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_BADGE_CHANGED, this);
	}
	public boolean isHideBadge() {
		return hideBadge;
	}
	public void setAddNewShortCut(boolean addNewShortCut) {
		if( this.addNewShortCut == addNewShortCut )
			return;
		this.addNewShortCut = addNewShortCut;
		saveToFile(true);

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_DISABLE_NEW_SHORTCUT_CHANGED, this);
	}
	public boolean isAddNewShortCut() {
		return addNewShortCut;
	}
	public void setAllowLandscape(boolean allowLandscape) {
		if( this.allowLandscape == allowLandscape )
			return;
		this.allowLandscape = allowLandscape;
		saveToFile(true);

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ALLOW_LANDSCAPE_CHANGED, this);
	}
	public boolean isAllowLandscape() {
		return allowLandscape;
	}
	public void setHidePet(boolean hidePet) {
		if( this.hidePet == hidePet )
			return;
		this.hidePet = hidePet;
		saveToFile(true);

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_PET_CHANGED, this);
	}
	public boolean isHidePet() {
		return hidePet;
	}

	public int getContainerHeight() {
		return containerHeight;
	}
	public int getContainerWidth() {
		return containerWidth;
	}

	/**
	 * Deletes the current-format file and rebuilds the singleton. Unless a legacy file is still
	 * present, init then applies and saves the defaults.
	 */
	public void logout(Context context) {
		FileUtil.deleteFileWthBackup(getFilename(context, false));
		instance = null;
		getInstance().init(context, true);
	}

	/**
	 * Sync state read by syncAppPref: syncing and syncPending defer a request while one is in
	 * flight, and syncCommand blocks a second command.
	 */
	public boolean syncPending;
	public DelayedCommand syncCommand;
	public boolean latestPalette;
	public boolean syncing;

	public boolean isUseFloatingView() {
		return useFloatingView;
	}

	/**
	 * The floating-view setters all dispatch the same event with a null payload, before saving.
	 */
	public void setUseFloatingView(boolean useFloatingView) {
		if(this.useFloatingView == useFloatingView) {
			return;
		}
		this.useFloatingView = useFloatingView;
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, null);
		saveToFile(true);
	}

	public boolean isUseOverlayMode() {
		return useOverlayMode;
	}

	public void setUseOverlayMode(boolean useOverlayMode) {
		if(this.useOverlayMode == useOverlayMode) {
			return;
		}
		this.useOverlayMode = useOverlayMode;
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, null);
		saveToFile(true);
	}

	public boolean isShowRecent() {
		return showRecent;
	}

	public void setShowRecent(boolean showRecent) {
		if(this.showRecent == showRecent) {
			return;
		}
		this.showRecent = showRecent;
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, null);
		saveToFile(true);
	}

	public boolean isShowCustom() {
		return showCustom;
	}

	public void setShowCustom(boolean showCustom) {
		if(this.showCustom == showCustom) {
			return;
		}
		this.showCustom = showCustom;
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, null);
		saveToFile(true);
	}

	public String getFloatingAction() {
		return floatingAction;
	}

	/**
	 * There is no equality check, so every call saves and marks the settings as changed.
	 */
	public void setFloatingAction(String floatingAction) {
		this.floatingAction = floatingAction;
		saveToFile(true);
	}

	public boolean isUseQuickExec() {
		return useQuickExec;
	}

	public void setUseQuickExec(boolean useQuickExec) {
		if(this.useQuickExec == useQuickExec) {
			return;
		}
		this.useQuickExec = useQuickExec;
		saveToFile(true);
	}


	/**
	 * hiddenApps is assigned only by init's default branch, loadSettings and setHidingAppsMap;
	 * these methods assume one of them has run.
	 */
	public synchronized boolean hasHiddenApps() {
		return hiddenApps.size() > 0;
	}
	public synchronized boolean isHiddenApp(String pkName) {
		return hiddenApps.containsKey(pkName);
	}

	/**
	 * The event carries the live map itself rather than a copy made here.
	 */
	public synchronized void resetHiddenApp(String pkName) {
		if( !hiddenApps.containsKey(pkName)) {
			return;
		}
		hiddenApps.remove(pkName);
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, hiddenApps);
		RecentAppManager.getInstance().reloadRecentPaletteApps(true);
	}
	public synchronized void setHiddenApp(String pkName) {
		if( hiddenApps.containsKey(pkName)) {
			return;
		}
		hiddenApps.put(pkName, Boolean.TRUE);
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, hiddenApps);
		RecentAppManager.getInstance().reloadRecentPaletteApps(true);
	}

	/**
	 * Joins the keys with commas in HashMap iteration order, so the order is not stable between
	 * runs. An empty map gives "", which splitToMap turns back into an empty map.
	 */
	public synchronized String getHidingAppsString() {
		Set set = hiddenApps.keySet();
		StringBuffer buf = new StringBuffer();
		for (Object aSet : set) {
			String keyStr = (String) aSet;
			if (buf.length() > 0) {
				buf.append(',');
			}
			buf.append(keyStr);
		}
		return buf.toString();
	}
	/**
	 * Stores the given map reference directly without comparing it to the current one, so every
	 * call saves, marks changed and notifies listeners.
	 */
	public synchronized void setHidingAppsMap(HashMap<String, Boolean> map) {
		hiddenApps = map;
		saveToFile(true);
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, hiddenApps);
		RecentAppManager.getInstance().reloadRecentPaletteApps(true);
	}
}
