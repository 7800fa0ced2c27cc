/*
 * Holds the launcher's shared constants (request codes, event ids, content type ids, preference
 * keys, size limits) and a set of static helpers that other launcher classes call for unit
 * conversion, file naming, cache sizing, widget sizing, time formatting and view-tree queries.
 * There is no instance state: every helper reads the application context through the AppBase
 * singleton or takes what it needs as arguments. A few static fields act as process-wide caches:
 * screenScale for the virtual-pixel conversions, the tablet check result, the last navigation bar
 * insets, room screenshot paths and a running image file sequence. Callers must set screenScale
 * through setScreenScale before converting with PixelToVP or VpToPixel. Until updateNavBarBGHeight
 * has stored insets, the navigation bar height comes from DisplayUtils.
 */
package app.launcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.data.PetInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import app.launcher.palette.BasePaletteView;
import app.pet.ObjMoveLimit;
import app.pet.resource.PetResourceLoader;
import app.resource.AppUtils;
import app.resource.RawDataManager;
import app.resource.ResourceManager;
import app.resource.ResourceType;
import app.ui.AppLogger;
import app.ui.DateTime;
import app.ui.DisplayUtils;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

public class LauncherHelper {
    /**
     * Notification channel ids; the values are plain identifiers, and changing them after channels
     * exist creates new channels instead of renaming the old ones.
     */
    public static final String NOTI_CHANNEL_FLOATING = "floating";
    public static final String NOTI_CHANNEL_UPDATE = "update";

    public static final long NO_TOUCH_EVENT_TIME = 300000 + 60000; // 기본 홈슬립 시간(5분) + 1분
    public static final float TAP_MOVE_THRESHOLD_DP = 10; // 탭 이벤트로 판단할 이동 거리(DP)
    public static final long SWIPE_UP_MIN_DURATION = 150; // 스와이프업 최소 시간(ms)
    public static final long SWIPE_UP_MAX_DURATION = 200; // 스와이프업 최대 시간(ms)
    public static final float SWIPE_UP_MAX_HEIGHT_DP = 400; // 스와이프업 최대 높이(DP)
    public static final long HIDE_FLOATING_TIME = 5 * 60 * 1000; // (5분)

    public static final int MAX_CONTROL_DATA_LENGTH = 255;

    /**
     * ARGB colour: the top byte 0xa0 (160 of 255) makes the folder background partly transparent
     * over a light grey.
     */
    public static final int DEFAULT_LAUNCHER_FOLDER_COLOR = 0xa0eeeeee;

    /**
     * Minimum cell and touch sizes in density-independent pixels. They are not pixels, so a caller
     * must scale them by display density before comparing with view sizes.
     */
    public static final float CELL_MIN_WIDTH_DP = 72f;
    public static final float CELL_MIN_HEIGHT_DP = 100f;
    public static final float MIN_TOUCH_SIZE_DP = 50f;
    public static final float V_DISPLAY_WIDTH = 1440f;      // 개발을 위한 가상 해상도
    public static final float V_DISPLAY_HEIGHT = 1280f;

    public static final int GRID_IN_TILE = 4;
    /**
     * Category sentinels are negative so they can never collide with the real category ids, which
     * run from CATEGORY_ETC (0) to CATEGORY_ENTER (11).
     */
    public static final int CATEGORY_NONE = -1;
    public static final int CATEGORY_ALL = -2;
    public static final int CATEGORY_ETC = 0;

    /**
     * Integer request codes. The values are not in order, but each one is distinct, so a result
     * can be matched back to its request by value alone; a new code must not reuse any existing
     * number.
     */
    public static final int REQ_ALBUM = 108;
    public static final int REQ_CREATE_SHORTCUT = 149;
    public static final int REQ_SCREEN_PHOTO_SYS = 143;
    public static final int REQ_ALBUM_RANDOM = 109;
    public static final int REQ_APP_WIDGET_BIND = 100;
    public static final int REQ_CONFIGURE_APP_WIDGET = 101;
    public static final int REQ_REQ_CUSTOM_PERMISSION = 102;
    public static final int REQ_REQ_POST_NOTI = 150;
    public static final int REQ_NEWS_CHECK = 103;
    public static final int REQ_PICK_PHOTO = 104;
    public static final int REQ_INTERNAL_WIDGET = 112;
    public static final int REQ_EXPORT_PERMISSION = 106;
    public static final int REQ_IMPORT_PERMISSION = 105;
    public static final int REQ_IMPORT_FILE = 107;
    public static final int REQ_CONTACTS = 113;
    public static final int REQ_COMMON_CONTACTS = 142;
    public static final int REQ_SELECT_PHOTO = 117;
    public static final int REQ_SETTING_CALL_PERMISSION = 118;
    public static final int REQ_CAPTURE_SCREEN = 119;
    public static final int REQ_SCREEN_PHOTO = 110;
    public static final int REQ_ARTICLE_PHOTO = 121;
    public static final int REQ_WIDGET = 122;
    public static final int REQ_INTRO_PERMISSION = 123;
    public static final int REQ_IN_APP_INIT = 124;
    public static final int REQ_IN_APP_PURCHASE = 125;
    public static final int REQ_OFFERWALL_PERMISSION = 126;
    public static final int REQ_LOCATION_PERMISSION = 120;
    public static final int REQ_DAILY_REPORT = 114;
    public static final int REQ_RECOVER_ALARM = 115;
    public static final int REQ_ZERO_TIME = 116;
    public static final int REQ_CHECK_FLOATING = 146;
    public static final int REQ_ID_ALARM_ACTIVE = 128;
    public static final int REQ_PROFILE_PHOTO = 129;
    public static final int REQ_ID_ALARM_LOG = 127;
    public static final int REQ_ID_TIP_OF_DAY = 130;
    public static final int REQ_REQ_RECORD_PERMISSION = 140;
    public static final int REQ_STORAGE_PERMISSION = 141;
    public static final int REQ_QUICK_ACTION = 144;
    public static final int REQ_OVERLAY_SETTING = 145;
    public static final int REQ_MEDIA_PROJECTION = 147;
    public static final int REQ_SCREEN_RECORDING = 148;

    public static final int MIN_FAVROITE_APPS_COUNT = 100;
    public static final int MAX_SELECT_IMAGE_COUNT = 5;
    public static final int MAX_SHARE_TEXT_LENGTH = 1000;
    public static final int MAX_SHARE_URL_LENGTH = 300;

    /**
     * Image size limits. The background limits equal V_DISPLAY_WIDTH and V_DISPLAY_HEIGHT, the
     * virtual resolution used for layout.
     */
    public static final int PROFILE_IMAGE_SIZE = 360;
    public static final int STICKER_IMAGE_MAX_SIZE = 512;
    public static final int ALBUM_IMAGE_MAX_SIZE = 1024;
    public static final int BG_IMAGE_MAX_WIDTH = 1440;
    public static final int BG_IMAGE_MAX_HEIGHT = 1280;
    public static final int TIMELINE_WRITER_MAX_PHOTOS = 30;

    /**
     * Palette page indexes; the value 1 is not assigned to any palette in this list.
     */
    public static final int PALETTE_TIMELINE = 0;
    public static final int PALETTE_NEWS_AND_SEARCH = 2;
    public static final int PALETTE_PHOTO_AND_SOCIAL = 3;
    public static final int PALETTE_ENTER_AND_GAME = 4;
    public static final int PALETTE_SHOPPING_AND_MONEY = 5;
    public static final int PALETTE_LIFE_AND_EDU = 6;
    public static final int PALETTE_TRAFFIC_AND_TRAVEL = 7;
    public static final int PALETTE_PLANS_AND_TOOLS = 8;

    /**
     * Item limits for palettes and rooms.
     */
    public static final int MAX_PALETTE_FAVORITE_ICONS = 36;
    public static final int MAX_PALETTE_ICONS = 20;
    public static final int MAX_PALETTE_FOLERS = 12;
    public static final int MAX_ROOM_COUNT = 14;

    public static final int MAX_ROOM_ITEM_COUNT = 200;
    public static final int MAX_ROTATIING_ITEM_COUNT = 100000;      // 트랜지션이 동작하는 아이템 갯수(컨트롤포함)
    public static final int MAX_TILE_PALETTE_COUNT = 9;

    /**
     * Content categories 1 to 11; CATEGORY_ETC (0) and the negative sentinels above complete the
     * set.
     */
    public static final int CATEGORY_PHOTO = 1;
    public static final int CATEGORY_SOCIAL = 2;
    public static final int CATEGORY_MUSIC = 3;
    public static final int CATEGORY_LIFE = 4;
    public static final int CATEGORY_SHOPPING = 5;
    public static final int CATEGORY_MONEY = 6;
    public static final int CATEGORY_TRAVEL = 7;
    public static final int CATEGORY_GAME = 8;
    public static final int CATEGORY_EDU = 9;
    public static final int CATEGORY_TOOLS = 10;
    public static final int CATEGORY_ENTER = 11;

    /**
     * Indexes of the wide-screen ratio choices. getScreenWideRatioValue turns each index into a
     * multiplier, and any index outside this set maps to 1.
     */
    public static final int SCREEN_WIDE_RATIO_2_0 = 0;
    public static final int SCREEN_WIDE_RATIO_2_3 = 1;
    public static final int SCREEN_WIDE_RATIO_2_5 = 2;
    public static final int SCREEN_WIDE_RATIO_3_0 = 3;

    /**
     * Compile-time constant flags. Because they are final booleans, javac drops any code guarded
     * by them and inlines their values into other classes, so changing one requires recompiling
     * every class that reads it.
     */
    public static final boolean IS_DEV_MODE = false;
    public static final boolean DEVICE_TESTING = false;

    public static final boolean SUPPORT_OTHER_LAUNCHER = false;

    public static final boolean SHOW_BLOCKED_APPS = false;

    /**
     * UI command codes sent with pet UI events. The values are not sequential and 7 is unused.
     */
    public static final int UICMD_CALL_PETS = 1;
    public static final int UICMD_SELECT_ROOM = 2;
    public static final int UICMD_MOVE_PET = 3;
    public static final int UICMD_SELECT_SHORTCUT = 4;
    public static final int UICMD_EDIT_ROOM = 5;
    public static final int UICMD_CLICK_VIEW = 6;
    public static final int UICMD_ADD_BOOKMARK = 9;
    public static final int UICMD_SELECT_COLOR = 8;
    public static final int UICMD_CLICK_MENU = 10;
    public static final int UICMD_SELECT_PAPER = 11;
    public static final int UICMD_SELECT_STICKER = 12;
    public static final int UICMD_SELECT_CONTACT = 13;
    public static final int UICMD_SELECT_STICKER_IMAGE = 14;
    public static final int UICMD_SELECT_ITEM = 15;
    public static final int UICMD_ALL_DELETED = 16;

    /**
     * Event ids passed to the EventDispatcher singleton; setNewDate below dispatches
     * EVTID_NEW_DATE_UPDATED together with the preference name. The values are grouped loosely and
     * are not in order.
     */
    public static final int EVTID_LAUNCHER_STATE_CHANGED = 1001;
    public static final int EVTID_LAUNCHER_RESUMED = 1002;
    public static final int EVTID_LAUNCHER_PAUSED = 1003;
    public static final int EVTID_START_DRAG = 1005;
    public static final int EVTID_APP_WIDGET_BIND = 1006;
    public static final int EVTID_CONFIGURE_APP_WIDGET = 1007;
    public static final int EVTID_APPS_REMOVED = 1008;
    public static final int EVTID_APPS_UPDATED = 1009;
    public static final int EVTID_APPS_ADDED = 1010;
    public static final int EVTID_USAGE_STATS_CHANGED = 1013;

    public static final int EVTID_ICON_SIZE_CHANGED = 1021;
    public static final int EVTID_GLOBAL_DRAG_EVENT = 1022;
    public static final int EVTID_RAWDATA_CHANGED = 1023;
    public static final int EVTID_DATA_BALLOON = 1024;
    public static final int EVTID_SHOW_BALLOON = 1025;
    public static final int EVTID_TOY_TIME_UPDATE = 1026;
    public static final int EVTID_PLAY_TOY_FINISHED = 1027;
    public static final int EVTID_HIDE_BALLOON = 1028;
    public static final int EVTID_BATTERY_LEVEL = 1029;
    public static final int EVTID_BATTERY_USAGE = 1030;
    public static final int EVTID_PROFILE_CHANGED = 1031;
    public static final int EVTID_COST_MODE_CHANGED = 1034;
    public static final int EVTID_REQ_VOC_PERMISSION_RESULT = 1035;
    public static final int EVTID_FIRST_SPEECH_SESSION = 1036;
    public static final int EVTID_SPEECH_START = 1037;
    public static final int EVTID_LAST_SPEECH_SESSION = 1038;
    public static final int EVTID_PARTIAL_VOICE = 1039;
    public static final int EVTID_RECOGNIZED_TEXT = 1040;
    public static final int EVTID_NO_MATCH_OR_TIMEOUT = 1041;
    public static final int EVTID_SPEECH_STOPPED = 1042;
    public static final int EVTID_PET_UI_COMMAND = 1043;
    public static final int EVTID_PET_STATE_CHANGED = 1044;
    public static final int EVTID_USER_PRESENT = 1045;
    public static final int EVTID_PET_LEFT = 1046;
    public static final int EVTID_PET_MOVED = 1047;
    public static final int EVTID_SAVE_CURRENT_ROOM = 1048;
    public static final int EVTID_REMOVE_ITEM_CONTROL = 1049;
    public static final int EVTID_ADD_ITEM_TO_MYROOM = 1050;
    public static final int EVTID_WIDGET_CREATED = 1051;
    public static final int EVTID_SLIDE_UP = 1052;
    public static final int EVTID_NEED_FOLDER_POPUP = 1053;
    public static final int EVTID_BADGE_COUNT_CHANGED = 1054;
    public static final int EVTID_ROOM_BG_LOADED = 1055;
    public static final int EVTID_PHOTO_ALBUM_RESULT = 1056;
    public static final int EVTID_NEW_DATE_UPDATED = 1057;
    public static final int EVTID_SCREEN_OFF = 1058;
    public static final int EVTID_ICON_SHAPE_CHANGED = 1059;
    public static final int EVTID_IME_VISIBLE = 1060;
    public static final int EVTID_IME_HIDDEN = 1061;
    public static final int EVTID_PALETTE_COLOR_CHANGED = 1068;
    public static final int EVTID_FOLDER_COLOR_CHANGED = 1069;
    public static final int EVTID_PET_AREA_SIZE_CHANGED = 1067;
    public static final int EVTID_PET_SIZE_CHANGED = 1063;
    public static final int EVTID_SCREEN_ON = 1064;
    public static final int EVTID_YOUTUBE_VIDEO_LOADED = 1066;
    public static final int EVTID_LOAD_NEXT_VIDEO = 1065;
    public static final int EVTID_ARTICLE_CHANGED = 1075;
    public static final int EVTID_ARTICLE_DELETED = 1077;
    public static final int EVTID_CHANGE_ROOM = 1080;
    public static final int EVTID_SHARE_CURRENT_ROOM = 1079;
    public static final int EVTID_CLOSE_LAUNCHER_POPUP = 1081;
    public static final int EVTID_SHOW_POST_PHOTO = 1082;
    public static final int EVTID_ICON_TRANS_CHANGED = 1083;
    public static final int EVTID_USE_SCREEN = 1084;
    public static final int EVTID_SHOW_NOTICE_PHOTO = 1085;
    public static final int EVTID_PRE_CAPTURE = 1086;
    public static final int EVTID_POST_CAPTURE = 1087;
    public static final int EVTID_ADD_SEARCH_KEYWORD = 1089;
    public static final int EVTID_WIDGET_REMOVED = 1091;
    public static final int EVTID_WIDGET_UPDATED = 1092;
    public static final int EVTID_WIDGET_ADDED = 1093;
    public static final int EVTID_GALLERRY_VISIBLE_CHANGED = 1074;
    public static final int EVTID_SHOW_OVERSCROLL = 1095;
    public static final int EVTID_START_DECO = 1097;
    public static final int EVTID_EDIT_PROFILE_IMAGE = 1098;
    public static final int EVTID_EDIT_NICKNAME = 1099;
    public static final int EVTID_MAIN_MENU_VISIBLE = 1101;
    public static final int EVTID_CONTROL_PAD_VISIBLE = 1102;
    public static final int EVTID_CAPTURE_CURRENT_SCREENSHOT = 1103;
    public static final int EVTID_CURRENT_SCREENSHOT_CAPTURED = 1104;
    public static final int EVTID_UPDATE_ROOM_ITEM_INFO = 1105;
    public static final int EVTID_DROP_SHORTCUT = 1106;
    public static final int EVTID_LOCALE_CHANGED = 1107;
    public static final int EVTID_APP_LIST_CHANGED = 1108;
    public static final int EVTID_LOG_STATUS = 1109;
    public static final int EVTID_INSET_CHANGED = 1110;
    public static final int EVTID_TIP_OF_DAY_ACTION = 1111;
    public static final int EVTID_TURN_REMOVE_CHECK = 1112;
    public static final int EVTID_MAIN_MENU_CHANGED = 1113;
    public static final int EVTID_EXEC_ACTION = 1114;
    public static final int EVTID_NEED_SHAKE_SHORTCUT = 1115;
    public static final int EVTID_KEYPAD_UP_DOWN = 1116;
    public static final int EVTID_EDIT_ITEM_INFO_CHANGED = 1117;
    public static final int EVTID_HIDE_PET_MENU = 1118;
    public static final int EVTID_ADD_ROOM_ITEM = 1119;
    public static final int EVTID_SHARE_TEXT = 1120;
    public static final int EVTID_SHARE_URL = 1121;
    public static final int EVTID_SHARE_IMAGE = 1122;
    public static final int EVTID_ICON_PACK_CHANGED = 1123;
    public static final int EVTID_TIMELINE_ADDED = 1124;
    public static final int EVTID_TIMELINE_UPDATED = 1125;
    public static final int EVTID_TIMELINE_DELETED = 1126;
    public static final int EVTID_CLOSE_PHOTOVIEWER = 1127;
    public static final int EVTID_TIMELINE_REFRESH = 1128;     // 타임라인 갱신 요청
    public static final int EVTID_MAIN_PAGE_SELECTED = 1129;        // 선택된 페이지가 변경되었음.
    public static final int EVTID_WRITE_TIMELINE_POSTIT = 1130;
    public static final int EVTID_NOTI_SERVICE_STARTED = 1131;
    public static final int EVTID_NOTI_SERVICE_STOPPED = 1132;
    public static final int EVTID_MESSAGE_ADDED = 1133; // 새 메시지 도착
    public static final int EVTID_MAIN_PALETTE_VISIVILITY = 1134; // 메인 팔레트 보여주기
    public static final int EVTID_TIMELINE_TURN_ON_OFF = 1135; // 타임라인 버튼 turn on/off
    public static final int EVTID_COMMON_CONTACTS_RESULT = 1136;
    public static final int EVTID_IGNORE_HOME_TOUCH_CHECK = 1138;
    public static final int EVTID_HIDE_PET_CHANGED = 1140;
    public static final int EVTID_CLEAR_UNUSED_IMAGES = 1141;
    public static final int EVTID_CREATE_NEW_APPLET = 1142;
    public static final int EVTID_SHOW_ITEM_MENU_POPUP = 1143;
    public static final int EVTID_HIDE_ITEM_MENU_POPUP = 1144;
    public static final int EVTID_FOLDER_CHANGED = 1145;
    public static final int EVTID_SEARCH_KEYWORD = 1146;
    public static final int EVTID_UPDATE_STATUS_VISIBILITY = 1147;
    public static final int EVTID_SHOW_BG_BLUR = 1148;
    public static final int EVTID_QUICK_MENU = 1149;
    public static final int EVTID_HIDE_BADGE_CHANGED = 1150;
    public static final int EVTID_RELOAD_CURRENT_SCREEN = 1151;
    public static final int EVTID_CAPTURE_QUICK_MENU_BG = 1153;
    public static final int EVTID_APP_CLASSNAME_CHANGED = 1155;
    public static final int EVTID_APP_ITEM_INFO_ENABLED = 1156;
    public static final int EVTID_APP_ITEM_INFO_DISABLED = 1167;
    public static final int EVTID_ON_LAUNCHER_POPUP_HIDED = 1168;
    public static final int EVTID_CLEAR_LAUNCHER_PAGES = 1169;
    public static final int EVTID_CREATE_FOLDER_WITH_SHORTCUTS = 1171;
    public static final int EVTID_HIDDEN_APP_CHANGED = 1170;
    public static final int EVTID_ANIMATE_LAUNCHER_VIEW = 1172;
    public static final int EVTID_ALLOW_LANDSCAPE_CHANGED = 1173;
    public static final int EVTID_ORIENTAION_CHANGED = 1174;
    public static final int EVTID_SET_TEMP_BG_IMAGE = 1175;
    public static final int EVTID_DISPLAY_SIZE_CHANGED = 1176;
    public static final int EVTID_FILL_BG_BLUR = 1177;
    public static final int EVTID_CLOSE_SETTINGS = 1178;
    public static final int EVTID_SEARCH_MEDIA = 1179;
    public static final int EVTID_MAIN_UI_STARTED = 1180;
    public static final int EVTID_MAIN_UI_PAUSED = 1181;
    public static final int EVTID_MAIN_UI_RESUMED = 1182;
    public static final int EVTID_MAIN_UI_DESTROYED = 1183;
    public static final int EVTID_START_GPS_TRACKER = 1184;
    public static final int EVTID_STOP_GPS_TRACKER = 1185;
    public static final int EVTID_CHECK_DEF_LAUNCHER = 1186;
    public static final int EVTID_CHECK_STATUS_COLOR = 1187;
    public static final int EVTID_DEF_EXEC_COMMAND = 1188;
    public static final int EVTID_CHECK_ALL_POPUPS = 1189;
    public static final int EVTID_ADD_SHORTCUT_TO_CENTER = 1190;
    public static final int EVTID_LAUNCHER_TYPE_CHANGED = 1191;
    public static final int EVTID_FINISH_DRAG = 1192;
    public static final int EVTID_LAUNCHER_POPUP_BG_BLUR = 1193;
    public static final int EVTID_HIDE_HOME_PALETTE = 1194;
    public static final int EVTID_START_EDIT_SCREEN = 1195;
    public static final int EVTID_START_EDIT_ITEM = 1196;
    public static final int EVTID_APPLY_MODIFIED = 1197;
    public static final int EVTID_CROP_IMAGE = 1198;
    public static final int EVTID_SHOW_SCREEN_GALLERY = 1199;
    public static final int EVTID_SHOW_CHANGE_COLOR_POPUP = 1200;
    public static final int EVTID_STOP_CHECK_TOUCH_EVENT = 1201;
    public static final int EVTID_SCROLL_VIEW_PAGER = 1202;
    public static final int EVTID_CHANGE_TILE_MODE_PHOTO = 1203;
    public static final int EVTID_EXT_SHORTCUT_READY = 1204;
    public static final int EVTID_MAIN_UI_INITIALIZED = 1205;
    public static final int EVTID_PAGE_HOME_CHANGED = 1206;
    public static final int EVTID_CUSTOM_PALETTE_CHANGED = 1207;
    public static final int EVTID_KEEP_LAUNCHER_POPUP = 1208;
    public static final int EVTID_NEED_UPDATE_CUSTOM_PALETTE = 1209;
    public static final int EVTID_REARRANGE_CUSTOM_PAGES = 1210;
    public static final int EVTID_HIDE_MOVE_TO_HOME = 1211;
    public static final int EVTID_FOCUS_FOLDER_EDIT = 1212;
    public static final int EVTID_REMOVE_CUSTOM_FOLDER = 1213;
    public static final int EVTID_CONFIRM_RELOAD_ICONPACK = 1214;
    public static final int EVTID_CONFIRM_INSTALL_ICONPACK = 1215;
    public static final int EVTID_NAVER_TREND_START = 1216;
    public static final int EVTID_NAVER_TREND_RESULT = 1217;
    public static final int EVTID_USE_9_PAGE_CHANGED = 1218;
    public static final int EVTID_RECENT_APPS_CHANGED = 1219;
    public static final int EVTID_FLOATING_VIEW_CHANGED = 1220;
    public static final int EVTID_SHORTCUT_EXECUTED = 1221;
    public static final int EVTID_CAPTURE_STATE_CHANGED = 1222;
    public static final int EVTID_APPLY_WINDOW_INSETS = 1223;
    public static final int EVTID_DISABLE_NEW_SHORTCUT_CHANGED = 1224;
    public static final int EVTID_FOLDER_REMOVED = 1225;
    public static final int EVTID_LOGIN_RESULT = 1226;
    public static final int EVTID_FILL_BG_BLUR_WAIT = 1227;

    /**
     * Content types for built-in controls occupy 500 to 530. canChangeColor, canPhoto and
     * isBGApplet test these values one by one, so a new control type must be added to those
     * switches to take part.
     */
    public static final int CTYPE_CONTROL_CALL = 500;
    public static final int CTYPE_CONTROL_STICKER = 502;
    public static final int CTYPE_CONTROL_YOUTUBE = 512;
    public static final int CTYPE_CONTROL_KPOP = 513;
    public static final int CTYPE_CONTROL_MINICAST = 514;
    public static final int CTYPE_CONTROL_POSTIT = 515;
    public static final int CTYPE_CONTROL_NAVER_TREND = 516;
    public static final int CTYPE_CONTROL_SYSTEM_MON = 517;
    public static final int CTYPE_CONTROL_MINI_MAP = 518;
    public static final int CTYPE_CONTROL_SEARCH = 519;
    public static final int CTYPE_CONTROL_URL_BOOKMARK = 520;
    public static final int CTYPE_CONTROL_MAIN_MENU = 521;
    public static final int CTYPE_CONTROL_CLOCK = 522;
    public static final int CTYPE_CONTROL_SAYING = 523;
    public static final int CTYPE_CONTROL_FORTUNE = 524;
    public static final int CTYPE_CONTROL_A_CLOCK = 525;
    public static final int CTYPE_CONTROL_MINIWEB = 526;
    public static final int CTYPE_CONTROL_TOY_BUBBLE = 527;
    public static final int CTYPE_CONTROL_TOY_SNOWBALL = 528;
    public static final int CTYPE_CONTROL_EXT_SHORT_CUT = 529;
    public static final int CTYPE_CONTROL_CALENDAR = 530;

    /**
     * Basic item types: an app shortcut, a folder and a shortcut-creation entry. getCType returns
     * the first two for ShortCut and Folder objects.
     */
    public static final int CTYPE_SHORTCUT = 1;
    public static final int CTYPE_FOLDER = 2;
    public static final int CTYPE_CREATE_SHORTCUT = 3;
    /**
     * Palette content types lie between 100 and 499. canChangeColor and isBGApplet accept that
     * whole range, so a new palette type gains both abilities only if its value stays inside it.
     */
    public static final int CTYPE_PALETTE_CONTAINER = 300;
    public static final int CTYPE_PALETTE_2_4_FAVORITE = 101;
    public static final int CTYPE_PALETTE_4_2_FAVORITE = 100;
    public static final int CTYPE_PALETTE_3_2_FAVORITE = 103;
    public static final int CTYPE_PALETTE_3_3_FAVORITE = 102;
    public static final int CTYPE_PALETTE_2_4_FOLDER = 105;
    public static final int CTYPE_PALETTE_4_2_FOLDER = 104;
    public static final int CTYPE_PALETTE_4_3_FOLDER = 139;
    public static final int CTYPE_PALETTE_3_3_FOLDER = 130;
    public static final int CTYPE_PALETTE_4_1_FOLDER = 131;
    public static final int CTYPE_PALETTE_4_1_EMPTY = 106;
    public static final int CTYPE_PALETTE_4_2_EMPTY = 107;
    public static final int CTYPE_PALETTE_2_4_EMPTY = 108;
    public static final int CTYPE_PALETTE_3_1_EMPTY = 109;
    public static final int CTYPE_PALETTE_3_3_EMPTY = 110;
    public static final int CTYPE_PALETTE_1_1_EMPTY = 111;

    /**
     * Category palette types; isTileModePalette lists each of these as a tile mode palette.
     */
    public static final int CTYPE_PALETTE_PHOTO = 112;
    public static final int CTYPE_PALETTE_SOCIAL = 113;
    public static final int CTYPE_PALETTE_MUSIC = 133;
    public static final int CTYPE_PALETTE_EDU = 132;
    public static final int CTYPE_PALETTE_ENTER = 134;
    public static final int CTYPE_PALETTE_GAME = 114;
    public static final int CTYPE_PALETTE_SHOPPING = 115;
    public static final int CTYPE_PALETTE_MONEY = 116;
    public static final int CTYPE_PALETTE_TRAVEL = 117;
    public static final int CTYPE_PALETTE_LIFE = 118;
    public static final int CTYPE_PALETTE_TOOLS = 119;
    public static final int CTYPE_PALETTE_3_1_CONTACT = 120;
    public static final int CTYPE_PALETTE_3_3_CONTACT = 121;
    public static final int CTYPE_PALETTE_4_1_LATEST = 140;
    public static final int CTYPE_PALETTE_4_2_LATEST = 141;
    public static final int CTYPE_PALETTE_IPHONE = 143;
    public static final int CTYPE_PALETTE_OTHER_LAUNCHER = 142;

    /**
     * Extension frame types start above CTYPE_EXT_BEGIN, so they fall outside every range test in
     * this class.
     */
    public static final int CTYPE_EXT_BEGIN = 10000;
    public static final int CTYPE_EXT_FRAME_RECT_HORZ = 10001;
    public static final int CTYPE_EXT_FRAME_RECT_VERT = 10002;
    public static final int CTYPE_EXT_FRAME_RECT_SQUARE = 10003;
    public static final int CTYPE_EXT_FRAME_CIRCLE = 10004;

    /**
     * Cache and raw data version numbers; raising one changes the value that other code compares
     * against what is stored.
     */
    public static final int RES_CACHE_VERSION = 10;
    public static final int ASSET_RAW_DATA_VERSION = 8;
    public static final int ASSET_OTHER_RAW_DATA_VERSION = 16;

    /**
     * Serialization modes for room data.
     */
    public static final int SERIALIZE_MYROOM = 1;
    public static final int SERIALIZE_SHARE = 2;

    public static final int MORE_REQUEST_THRESHOLD = 50;

    /**
     * Drag and tap timing: times are milliseconds and the scroll padding is a distance.
     */
    public static final float DRAG_SCROLL_PADDING = 30;
    public static final long DRAG_SCROLL_TIME = 700;
    public static final long LONG_TAP_TIME = 400;
    public static final int DEFAULT_ANIM_DURATION = 250;

    /**
     * Tags that mark the kind of palette view. PALETTE_TAG_QUICK_ACTION_PALETTE and
     * PALETTE_TAG_MAIN_PALETTE hold the same value, so a comparison on the value cannot tell those
     * two apart.
     */
    public static final int PALETTE_TAG_CONTROL_WIDGET = 1;
    public static final int PALETTE_TAG_ITEM_CONTROL = 2;
    public static final int PALETTE_TAG_GENERAL_PALETTE = 3;
    public static final int PALETTE_TAG_FOLDER_PALETTE = 4;
    public static final int PALETTE_TAG_LAUNCHER_PALETTE = 5;
    public static final int PALETTE_TAG_PALETTE_PALETTE = 6;
    public static final int PALETTE_TAG_SEARCH_PALETTE = 7;
    public static final int PALETTE_TAG_CONTAINER_PALETTE = 8;
    public static final int PALETTE_TAG_TILED_MAIN_PALETTE = 9;
    public static final int PALETTE_TAG_QUICK_ACTION_PALETTE = 10;
    public static final int PALETTE_TAG_MAIN_PALETTE = 10;
    public static final int PALETTE_TAG_QUICK_ACTION_SETTING_PALETTE = 11;

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes. The photo cache limit below is not final, so other code
     * can resize it at run time.
     */
    public static final long MAX_GIF_IMAGE_FILE_SIZE = 3*1024*1024;
    public static long MAX_PHOTO_IMAGE_CACHE = 30*1024*1024;

    /**
     * Millisecond durations: one hour, 28 days and one day (86,400,000). The day value fits in an
     * int before it is widened to long.
     */
    public static final long MIN_GET_USERDATA_TIME = 60*60*1000;
    public static final long USAGE_STAT_CHECK_DURATION = 1000L * 60 * 60 * 24 * 28;        // 28일 간의 사용통계 체크
    public static final long DAY_TIME = 24 * 60 * 60 * 1000;

    public static final float MIN_STAY_DISTANCE = 20;

    /**
     * The search format takes the query as argument 1 (%1$s) and the page number as argument 2
     * (%2$d).
     */
    public static final String YOUTUBE_WATCH_URL = "https://m.youtube.com/watch?v=";
    public static final String YOUTUBE_SEARCH_URL_FORMAT = "https://m.youtube.com/results?search_query=%1$s&page=%2$d";

    /**
     * Preference keys. Each string is the stored key itself, so renaming one loses the value
     * already saved under the old name.
     */
    public static final String PREF_NEED_APP_MENU_GUIDE = "app.need.app.menu.guide";
    public static final String PREF_NEED_FIRST_GUIDE = "app.need.first.guide";
    public static final String PREF_NEED_MAIN_MENU_GUIDE = "app.need.main.menu.guide";
    public static final String PREF_NEED_THEME_BOARD_GUIDE = "app.need.theme.board.guide";
    public static final String PREF_NEED_EDIT_GUIDE = "app.need.edit.guide";

    public static final String PREF_LAST_ACTIVE_LOG_TIME = "app.last.active.log.time";
    public static final String PREF_APP_INSTALL_TIME = "app.install.time";
    public static final String PREF_REVIEW_TIME = "app.review.time";
    public static final String PREF_REVIEW_TIME2 = "app.review.time.4";
    public static final String PREF_LAST_DAILY_LOG_TIME = "app.last.daily.log.time";
    public static final String PREF_MY_UUID = "app.uuid";
    public static final String PREF_TUTORIAL_FINISH_TIME = "tutorial.finish.time";

    public static final String PREF_BLOCK_NOTI_APPS = "app.block.noti.apps";
    public static final String PREF_HIDDEN_APPS = "app.hidden.packages";
    public static final String PREF_NOTI_LIST_CATEGORY = "noti.list.category";

    public static final String PREF_CURRENT_COLOR_GROUP = "color.current.group";
    public static final String PREF_LAST_VERSION_CODE = "last.version.code";
    public static final String PREF_SNAP_TO_GRID = "app.snap.grid";
    public static final String PREF_IS_FIRST_TILE_MODE = "app.first.tilemode";
    public static final String PREF_IMAGE_MIGRATE_CHECK = "app.image.migrate.check";
    public static final String PREF_CATEGORY_CHECKED = "app.category.checked";
    public static final String PREF_IS_FIRST_FAVORITE_CHECK = "is.first.favorite.check";

    public static final String PREF_ACCOUNT_SELECTED = "account.selected";
    public static final String PREF_WIDGET_DOWNLOAD_CONFIRM = "widget.download.confirm";
    public static final String PREF_ICON_PACK_PKG_NAME = "app.iconpack.package";
    public static final String PREF_FLOATING_VIEW_POS = "floating.view.pos";
    public static final String PREF_HIDE_FLOATING_UNTIL = "hide.floating.until";
    public static final String PREF_TIP_OF_DAY_STEP = "tip.of.day.step";
    public static final String PREF_PALETTE_GUIDE_SHOW_REMAIN = "palette.guide.show.remain.";

    public static final String PREF_KEY_LAST_LOCATION_TIME = "last_location_time";
    public static final String PREF_KEY_PREV_LOCATION_LAT = "prev_location_lat";
    public static final String PREF_KEY_PREV_LOCATION_LNG = "prev_location_lng";
    public static final String PREF_KEY_LAST_SCREENOFF = "lastScreenOffTime";
    public static final String PREF_KEY_MOVE_DISTANCE = "moveDistance";
    public static final String PREF_KEY_STEP_COUNT = "stepCount";
    public static final String PREF_KEY_LAST_PHOTO_ORG_ID = "last_photo_org_id";
    public static final String PREF_KEY_LAST_DB_TIME = "last_db_save_time";
    public static final String PREF_NEED_PERMISSION_POPUP = "need.permission.popup_";

    public static final String PREF_HAS_NO_MISSED_COUNT_INFO = "no_misssed";

    // Sharedmap property Names
    public static final String MV_MAIN_UI_HANDLER = "mainUIHandler";
    public static final String MV_SWIPE_UP_LAYOUT = "swipeUpLayout";
    public static final String MV_HOME_PALETTE = "homePalette";
    public static final String MV_HOME_PALETTE_HEIGHT = "homePaletteHeight";
    public static final String MV_BTN_MAIN_MENU = "btnMainMenu";
    public static final String MV_LAUNCHER_POPUP_VIEW = "launcherPopupView";
    public static final String MV_KEEP_LAUNCHER_POPUP = "keepLauncherPopup";
    public static final String MV_STATUS_BAR_HEIGHT = "statusBarHeight";
    public static final String MV_NAV_BAR_HEIGHT = "navBarHeight";
    public static final String MV_IS_EDIT_MODE = "isEditMode";

    /**
     * Not final, so the speech volume stream can be changed at run time; the language tag is
     * fixed.
     */
    public static int SPEECH_VOLUME_TYPE = 2;
    public static final String SPEECH_LANG = "ko-KR";

    /**
     * Folder name used for camera and screenshot output in getNewCapturePhotoFilename and for
     * external photos in getNewExternalPhotoFilename.
     */
    public static final String CAMERA_FOLDER_NAME = "WideLauncher";

    // 펫 상태 이름의 해시 값
    public static final int STATE_HASH_BIND = 3023933;
    public static final int STATE_HASH_BOTTOM = -1383228885;
    public static final int STATE_HASH_BUBBLE = -1378241396;
    public static final int STATE_HASH_DAY = 99228;
    public static final int STATE_HASH_HUNGRY = -1206103987;
    public static final int STATE_HASH_LEFT = 3317767;
    public static final int STATE_HASH_NIGHT = 104817688;
    public static final int STATE_HASH_NO_TOUCH = 2099991038;
    public static final int STATE_HASH_OVERLAP = -1091287993;
    public static final int STATE_HASH_RIGHT = 108511772;
    public static final int STATE_HASH_TOP = 115029;
    public static final int STATE_HASH_TURN_LEFT = 133959204;
    public static final int STATE_HASH_TURN_RIGHT = -136570977;

    /**
     * Ten default frame drawables. getPlaceholderResIds returns this same array, so a caller that
     * writes into it changes it for every other caller.
     */
    public static final int[] placeholderResIds = new int[] {
            com.peltazo.widelauncher.DrawableIds.frame_def_001, com.peltazo.widelauncher.DrawableIds.frame_def_002,
            com.peltazo.widelauncher.DrawableIds.frame_def_003, com.peltazo.widelauncher.DrawableIds.frame_def_004,
            com.peltazo.widelauncher.DrawableIds.frame_def_005, com.peltazo.widelauncher.DrawableIds.frame_def_006,
            com.peltazo.widelauncher.DrawableIds.frame_def_007, com.peltazo.widelauncher.DrawableIds.frame_def_008,
            com.peltazo.widelauncher.DrawableIds.frame_def_009, com.peltazo.widelauncher.DrawableIds.frame_def_010,
    };

    /**
     * Cache for isTabletDisplay: tabletChecked turns true after the first check, and isTablet then
     * holds the result for the rest of the process.
     */
    public static boolean tabletChecked = false;
    public static boolean isTablet = false;

    /**
     * Scale factor for PixelToVP and VpToPixel. It stays 0 until setScreenScale is called; before
     * that, VpToPixel returns 0 and PixelToVP divides by zero.
     */
    public static float screenScale;
    public static boolean isPhotoImageCacheEnabled = false;
    public static boolean supportFloating;
    public static String[] weekdayNames = null;
    /**
     * Reused by getCurrentTimeRange rather than allocating a new DateTime on each call, so its
     * fields hold whatever time that method last set.
     */
    public static final DateTime sharedDateTime = new DateTime();
    /**
     * Room number to screenshot path cache; only the synchronized getRoomScreenShotFilename reads
     * or writes it.
     */
    public static final HashMap<Integer, String> roomScreenShots = new HashMap<>();
    /**
     * Loaded lazily from a string array resource by isBlockedWidget.
     */
    public static String[] blockedWidgets = null;
    /**
     * Last insets stored by updateNavBarBGHeight; getSoftNavigationBarHeight reads it under the
     * class lock.
     */
    public static WindowInsets navBarInsets = null;
    public static final String BOARD_CONTROL_MODE_OFF = "off";

    /**
     * Converts real pixels to virtual pixels by dividing by screenScale. For example, with a scale
     * of 0.75, 300 px becomes 400 vp.
     */
    public static float PixelToVP(float px) {
        return px / screenScale;
    }
    /**
     * Inverse of PixelToVP: with a scale of 0.75, 400 vp becomes 300 px. getWidgetDefSize uses it
     * for sizes given in a widget's parameters.
     */
    public static float VpToPixel(float vp) {
        return vp * screenScale;
    }
    /**
     * Must run before any conversion above; the value is global and shared by every caller in the
     * process.
     */
    public static void setScreenScale(float scale) {
        screenScale = scale;
    }

    /**
     * 다른 앱에 의해 새로운 미디어가 스토리지에 추가되었을 때 미디어스토리지에 브로드캐스팅 한다
     * @param filename 추가된 파일 위치
     */
    public static void broadcastNewMedia(Context context, String filename) {
        // 아래 캐스팅을 하면 DB에 추가되어 공유앱/갤러리등에서 보여짐.
        Uri uri = Uri.parse("file://" + filename);
        Intent i = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        i.setData(uri);
        context.sendBroadcast(i);
    }

    /**
     * Floating view support is only a flag; nothing here checks whether the device allows
     * overlays.
     */
    public static boolean supportFloatingView() {
        return supportFloating;
    }
    public static void setSupportFloating(boolean support) {
        supportFloating = support;
    }
    /**
     * Always true; callers that branch on it always take the expand path.
     */
    public static boolean canExpandNotification() {
        return true;
    }
    /**
     * Any failure, including a missing vibrator service or a missing permission, is caught and
     * printed, so a vibration request never throws to the caller.
     */
    public static void systemVibration(int milliSec) {
        try {
            Vibrator vibraNotifi = (Vibrator) com.qualavik.appframework.base.AppBase.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibraNotifi.vibrate(milliSec);
        }
        catch(Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * A 1 ms pulse used as light feedback for UI touches.
     */
    public static void uiVibration() {
        systemVibration(1);
    }

    /**
     * Returns free external storage in megabytes, computed as block size times available blocks
     * and then divided by 1024 * 1024.
     */
    public static float storageAvailable() {
        long size;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            size = (long)stat.getBlockSizeLong() * (long)stat.getAvailableBlocksLong();

            if (AppLogger.canLog) AppLogger.writeLog("CACHE", "Storage available size(MB): " + (size / 1024 / 1024));
        }
        catch(Throwable e) {
            if (AppLogger.canLog) AppLogger.writeLog("CACHE", "Storage Error: can't find Path. Available storage 4GB");
            // Fallback when the path cannot be read: 4 * 1024 * 1024 bytes gives 4 after the
            // division below, which is under 1024, so getCacheLevel then returns 1.
            size = 4*1024*1024;
        }
        return (float)size / (1024*1024);
    }
    /**
     * Cache multiplier: devices with less than 1024 MB free storage always get 1, whatever their
     * RAM. Otherwise the multiplier comes from total RAM in GiB. For example, a device reporting
     * 5.6 GiB falls in the "<= 6" tier and gets 2.0, so checkWebCacheFile allows 60 MB of WebView
     * cache.
     */
    public static float getCacheLevel() {
        float max = storageAvailable();
        if (max < 1024) return 1f;
        ActivityManager activityManager = (ActivityManager) com.qualavik.appframework.base.AppBase.getInstance().getContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes; dividing by 1024^3 as a float keeps fractions, so 3.8 GiB falls in
        // the "<= 4" tier and not the "<= 2" one.
        float totalRam = memoryInfo.totalMem / (1024f * 1024 * 1024);

        if (totalRam <= 2) return 1f;
        if (totalRam <= 4) return 1.5f;
        if (totalRam <= 6) return 2.0f;
        if (totalRam <= 8) return 2.5f;

        return 3f;
    }
    // 램 크기에 따른 메모리 사용량 변경
    public static float getMemoryLevel() {
        ActivityManager activityManager = (ActivityManager) com.qualavik.appframework.base.AppBase.getInstance().getContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        float totalRam = memoryInfo.totalMem / (1024f * 1024 * 1024);

        // Same RAM tiers as getCacheLevel but with a smaller scale: 0.8 up to 2 GiB, rising to 2.0
        // above 8 GiB. Free storage is not considered here.
        if (totalRam <= 2) return 0.8f;
        if (totalRam <= 4) return 1.0f;
        if (totalRam <= 6) return 1.2f;
        if (totalRam <= 8) return 1.4f;

        return 2.0f;
    }

    /**
     * Deletes WebView data when it grows past a size limit taken from getCacheLevel. The HTTP
     * cache limit is level * 30 MB, and the Service Worker limit is half of that. With level 1.5
     * the limits are 47,185,920 and 23,592,960 bytes. Every failure is caught and printed, so a
     * missing folder never stops the caller.
     */
    public static void checkWebCacheFile() {
        try {
            // Splits the files directory path at "/files" to get the application data root, so the
            // sibling folders "cache" and "app_webview" can be reached from it.
            String appDir = com.qualavik.appframework.base.AppBase.getInstance().getContext().getFilesDir().getAbsolutePath().split("\\/files")[0];

            String cachePath = appDir + "/cache/WebView";
            long maxLength = (long)(getCacheLevel() * 30*1024*1024);
            if (AppLogger.canLog) AppLogger.writeLog("CACHE", "Max /cache/WebView size: " + maxLength);
            long size = FileUtil.getDirSize(cachePath);
            if (size > maxLength) {
                // 삭제함.
                if (AppLogger.canLog) AppLogger.writeLog("CACHE", "/cache/WebView deleted: " + size);
                // When the HTTP cache is over its limit, the chromium WebView cache folder is
                // removed together with it.
                FileUtil.deleteDirectory(cachePath);
                FileUtil.deleteDirectory(appDir + "/cache/org.chromium.android_webview");
            }
            else {
                if (AppLogger.canLog) AppLogger.writeLog("CACHE", "/cache/WebView size: " + size);
            }

            cachePath = appDir + "/app_webview/Default/Service Worker";
            // The Service Worker limit is half the cache limit computed above.
            maxLength = maxLength / 2;
            if (AppLogger.canLog) AppLogger.writeLog("CACHE", "Max /app_webview/Default/Service Worker size: " + maxLength);
            size = FileUtil.getDirSize(cachePath);
            if (size > maxLength) {
                // 삭제함.
                if (AppLogger.canLog) AppLogger.writeLog("CACHE", "app_webview/Default/Service Worker deleted: " + size);
                // When the Service Worker folder is over its limit, the IndexedDB, GPU cache and
                // Local Storage folders are removed too; this clears stored web data, not just
                // cache.
                FileUtil.deleteDirectory(cachePath);
                FileUtil.deleteDirectory(appDir + "/app_webview/IndexedDB");
                FileUtil.deleteDirectory(appDir + "/app_webview/GPUCache");
                FileUtil.deleteDirectory(appDir + "/app_webview/Local Storage");
            }
            else {
                if (AppLogger.canLog) AppLogger.writeLog("CACHE", "/app_webview/Default/Service Worker: " + size);
            }
        }
        catch(Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the local path of an object resource. When checkDownloaded is true, an existing
     * downloaded zip is preferred. Otherwise the name is the last URL segment placed under
     * files/res_<type>/<id>_<ordinal>. For example, type "pet", id "a1", a rtype with ordinal 2
     * and a URL ending in "/x.zip" give files/res_pet/a1_2/x.zip. The result is null when
     * RawDataManager has no URL.
     */
    public static String getObjResFilename(Context context, String resType, String id, ResourceType rtype, boolean checkDownloaded) {
        if (checkDownloaded) {
            String filename = getObjResDownloadedFilename(context, resType, id, rtype);
            if (filename != null) return filename;
        }
        String url = RawDataManager.getInstance().getResourceUrl(resType, id, rtype);
        if (url == null) return null;

        String filename = url.substring(url.lastIndexOf('/') + 1);
        // The folder uses the enum ordinal, so reordering ResourceType constants would point
        // existing downloads at the wrong folders.
        return context.getFilesDir() + "/res_" + resType + '/' + id + "_" + rtype.ordinal() + '/' + filename;
    }
    /**
     * Returns the full path of the ".zip" file whose name sorts last by String.compareTo in the
     * resource folder. It returns null when the folder does not exist, cannot be listed, or holds
     * no zip.
     */
    public static String getObjResDownloadedFilename(Context context, String resType, String id, ResourceType rtype) {
        String dirname = context.getFilesDir() + "/res_" + resType + '/' + id + "_" + rtype.ordinal();
        File dir = new File(dirname);
        File[] files = dir.listFiles();
        String filename = null;
        if (files != null) {
            for (File file : files) {
                String path = file.getName();
                // Keeps the greatest name seen so far. The comparison is by characters, not by
                // number, so "v10.zip" sorts before "v9.zip".
                if (path.endsWith(".zip") && (filename == null || path.compareTo(filename) > 0)) {
                    filename = path;
                }
            }
            if (filename != null) {
                filename = dirname + "/" + filename;
            }
        }
        return filename;
    }
    /**
     * Deletes the other files in a resource folder and keeps the zip that
     * getObjResDownloadedFilename selects. Subfolders are not touched, and nothing happens when no
     * zip exists.
     */
    public static void clearLastResFiles(Context context, String resType, String id, ResourceType rtype) {
        String filename = getObjResDownloadedFilename(context, resType, id, rtype);
        if (filename != null) {
            String dirname = filename.substring(0, filename.lastIndexOf('/'));
            File dir = new File(dirname);
            File[] fs = dir.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (!f.isDirectory()) {
                        String path = f.getAbsolutePath();
                        // A file is kept when its absolute path starts with the kept zip's path.
                        // That covers the zip itself and any file whose name extends the zip's
                        // name.
                        if (!path.startsWith(filename)) {
                            f.delete();
                        }
                    }
                }
            }
        }

    }
    /**
     * Resolves the item's stored path to a photo URL through AppBase, then, when a small image is
     * asked for, maps it to the thumbnail URL.
     */
    public static String getBranchImageUrl(ItemResource ip, boolean bSmall) {
        String imageurl = ip.getPath();
        String url = com.qualavik.appframework.base.AppBase.getInstance().getPhotoUrl(imageurl);
        if (bSmall) {
            url = com.qualavik.appframework.base.AppBase.getInstance().getThumbnailPhotoUrl(url);
        }
        return url;
    }
    /**
     * Removes every downloaded pet resource on disk and then clears the in-memory resource caches,
     * so the next load has to download again.
     */
    public static void deleteAllPetCaches(Context context) {
        FileUtil.deleteDirectory(context.getFilesDir() + "/res_pet");
        ResourceManager.getInstance().clearCaches(null);
    }
    /**
     * Keeps only characters that isLocalCharacter accepts, in their original order. A name with
     * none of them gives an empty string, and the name must not be null.
     */
    public static String formalizePetName(String name) {
        StringBuilder sb = new StringBuilder();
        int len = name.length();
        for (int i = 0; i < len; i++) {
            char c = name.charAt(i);
            if (isLocalCharacter(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Names the file from the current DateTime's string form. The method makes only one attempt
     * and returns null when that name already exists.
     */
    public static String getNewFilename(String dir, String ext) {
        String filename = dir + '/' + new DateTime(System.currentTimeMillis()).toString() + '.' + ext;
        if (!FileUtil.fileExists(filename)) {
            return filename;
        }
        return null;
    }
    /**
     * Formats as yyyyMMdd_HHmmss from local time. DateTime's month field is zero-based, hence the
     * + 1. The extension is appended as given, so the caller includes the dot.
     */
    public static String getCurrentTimeFilename(String ext) {
        DateTime now = new DateTime();
        now.setToNow();
        String filename = String.format("%04d%02d%02d_%02d%02d%02d",
                now.year, now.month + 1, now.monthDay, now.hour, now.minute, now.second);
        if (ext == null) return filename;
        return filename + ext;
    }
    /**
     * Reads server time into the shared DateTime. Hours 6 to 11 give "morning" and 12 to 22 give
     * "afternoon". Hour 23 and hours 0 to 5 give "night".
     */
    public static String getCurrentTimeRange() {
        long serverTime = AppUtils.getCurrentServerTime();
        DateTime time = sharedDateTime;
        time.set(serverTime);
        int hour = time.hour;
        if (hour >= 6 && hour < 12) return "morning";
        if (hour >= 12 && hour < 23) return "afternoon";
        return "night";
    }
    /**
     * Creates files/Images, or files/Images/temp when isTemp is set, and returns the first free
     * name among the timestamp name and the names with suffixes _1 to _99. It returns null when
     * all 100 are taken.
     */
    public static String getNewPhotoFilename(boolean isTemp, String filtername) {
        Time today = new Time();
        today.setToNow();
        String newfilename = String.format("%04d%02d%02d_%02d%02d%02d",
                today.year, today.month + 1, today.monthDay, today.hour, today.minute, today.second);

        String dir = com.qualavik.appframework.base.AppBase.getInstance().getContext().getFilesDir() + "/Images";

        if (isTemp) {
            dir += "/temp";
        }
        FileUtil.makeDirectory(dir);

        String filename = dir + '/' + newfilename + filtername;
        // Trace: i = 1 checks the plain name, and if that is taken the next name gets _1. When i =
        // 100, the name _99 has just been checked, so the loop stops and returns null.
        for(int i = 1; ; i++) {
            File file = new File(filename);
            if (!file.canRead()) {
                return file.toString();
            }
            if (i == 100) return null;
            filename = dir + '/' + newfilename + '_' + i + filtername;
        }
    }
    /**
     * On Android Q and later this returns a MediaStore URI string created by ImageUtils in the
     * camera folder, not a file path. Before Q it returns a path under ScreenShots on external
     * storage.
     */
    public static String getNewCapturePhotoFilename(String ext, boolean isVideo) {
        DateTime today = new DateTime();
        today.setToNow();
        String newfilename = String.format("%04d%02d%02d_%02d%02d%02d",
                today.year, today.month + 1, today.monthDay, today.hour, today.minute, today.second);
        if (ext != null) {
            newfilename = newfilename + ext;
        }
        // Scoped storage from Q on is why this branch goes through a media URI; video and image
        // URIs are created by different helpers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return (isVideo
                    ? ImageUtils.createVideoUri(com.qualavik.appframework.base.AppBase.getInstance().getContext(), newfilename, CAMERA_FOLDER_NAME)
                    : ImageUtils.createMediaUri(com.qualavik.appframework.base.AppBase.getInstance().getContext(), newfilename, CAMERA_FOLDER_NAME)).toString();
        }
        String dir = Environment.getExternalStorageDirectory() + "/ScreenShots";
        FileUtil.makeDirectory(dir);
        String filename = dir + "/" + newfilename + ext;
        // Tries suffixes _1 to _99 after the plain name and returns null once 100 names are all
        // readable.
        for (int i = 1; new File(filename).canRead(); i++) {
            if (i == 100) return null;
            filename = dir + "/" + newfilename + "_" + i + ext;
        }
        return filename;
    }
    /**
     * From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY. Earlier versions choose
     * the phone or system overlay type from the argument.
     */
    public static int getLayoutFlag(boolean isPhone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        if (isPhone) {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
        return WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
    }
    /**
     * Only an internal post-it widget gets a random tilt. The angle is getRandomInt(5) times 3
     * degrees, kept positive when getRandomInt(2) returns 0 and negated otherwise. Every other
     * widget starts at 0.
     */
    public static float getInitialWidgetRotation(AppWidgetProviderInfo info) {
        if (LauncherModel.getInstance().isInternalWidget(info)) {
            InternalWidgetProviderInfo intInfo = (InternalWidgetProviderInfo)info;
            int cType = intInfo.getcType();
            if (cType == CTYPE_CONTROL_POSTIT) {
                float angle = (float)(com.qualavik.appframework.base.AppBase.getInstance().getRandomInt(5)*3);
                if (com.qualavik.appframework.base.AppBase.getInstance().getRandomInt(2) == 0) return angle;
                return -angle;
            }
            return 0f;
        }
        else return 0f;
    }
    /**
     * The default scale is 0.8. The iPhone palette and the palette container start at full size,
     * and the mini-web control starts at half size. External widgets always get 0.8.
     */
    public static float getInitialWidgetScale(AppWidgetProviderInfo info) {
        if (LauncherModel.getInstance().isInternalWidget(info)) {
            int cType = ((InternalWidgetProviderInfo)info).getcType();
            if (cType == CTYPE_PALETTE_IPHONE || cType == CTYPE_PALETTE_CONTAINER) return 1f;
            if (cType == CTYPE_CONTROL_MINIWEB) return 0.5f;
        }
        return 0.8f;
    }
    /**
     * Maps a palette object to its content type: shortcuts and folders have fixed types, internal
     * widgets and previews report their provider's type, and controls read "ct" from their
     * parameters. Anything else, including external widgets, gives 0.
     */
    public static int getCType(PaletteObject po) {
        if (po instanceof ShortCut) {
            return CTYPE_SHORTCUT;
        }
        else if (po instanceof Folder) {
            return CTYPE_FOLDER;
        }
        else if (po instanceof WidgetPreview) {
            WidgetPreview wv = (WidgetPreview)po;
            if (wv.getProviderInfo() instanceof InternalWidgetProviderInfo) {
                return ((InternalWidgetProviderInfo)wv.getProviderInfo()).getcType();
            }
            return 0;
        }
        else if (po instanceof Widget) {
            Widget w = (Widget)po;
            if (w.getProviderInfo() instanceof InternalWidgetProviderInfo) {
                return ((InternalWidgetProviderInfo) w.getProviderInfo()).getcType();
            }
            return 0;
        }
        else if (po instanceof Control) {
            Control c = (Control)po;
            ItemBundle data = c.getParam();
            if (data == null) return 0;

            // A control without an "ct" entry gives 0, the same value as an unknown object.
            return data.getInt("ct", 0);
        }
        return 0;
    }
    /**
     * Checks the window's layout flag first and then the activity's manifest flag; it returns
     * false when neither is set or when the activity's own info cannot be found.
     */
    public static boolean hasHardwareAcceleration(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0) {
                return true;
            }
        }

        // Window flag not set: check the activity's own flag
        PackageManager packageManager = activity.getPackageManager();
        try {
            ActivityInfo info = packageManager.getActivityInfo(activity.getComponentName(), 0);
            if ((info.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Chrome", "getActivityInfo(self) should not fail");
        }
        return false;
    }
    /**
     * Scale animation applies only to shortcuts, folders and call controls; an unknown object maps
     * to 0 and is excluded.
     */
    public static boolean canScaleAnimation(PaletteObject obj) {
        return canScaleAnimation(LauncherHelper.getCType(obj));
    }
    /**
     * An exact match on three types; palette and widget types never scale.
     */
    public static boolean canScaleAnimation(int cType) {
        return (cType == LauncherHelper.CTYPE_SHORTCUT ||
                cType == LauncherHelper.CTYPE_FOLDER ||
                cType == LauncherHelper.CTYPE_CONTROL_CALL);
    }
    /**
     * Any palette type (100 to 499) can change colour, plus folders and the listed controls.
     * Stickers, shortcuts and external types (0) cannot.
     */
    public static boolean canChangeColor(int cType) {
        if (cType >= 100 && cType < 500) return true;
        switch(cType) {
            case LauncherHelper.CTYPE_FOLDER:
            case LauncherHelper.CTYPE_CONTROL_CALENDAR:
            case LauncherHelper.CTYPE_CONTROL_POSTIT:
            case LauncherHelper.CTYPE_CONTROL_NAVER_TREND:
            case LauncherHelper.CTYPE_CONTROL_SYSTEM_MON:
            case LauncherHelper.CTYPE_CONTROL_MINI_MAP:
            case LauncherHelper.CTYPE_CONTROL_SEARCH:
            case LauncherHelper.CTYPE_CONTROL_CLOCK:
            case LauncherHelper.CTYPE_CONTROL_SAYING:
            case LauncherHelper.CTYPE_CONTROL_FORTUNE:
            case LauncherHelper.CTYPE_CONTROL_A_CLOCK:
                return true;
        }
        return false;
    }
    /**
     * Shortcuts, call controls, stickers and external shortcuts take photos, and so does every
     * type that isBGApplet accepts.
     */
    public static boolean canPhoto(int cType) {
        if (cType == LauncherHelper.CTYPE_SHORTCUT ||
                cType == LauncherHelper.CTYPE_CONTROL_CALL ||
                cType == LauncherHelper.CTYPE_CONTROL_STICKER ||
                cType == LauncherHelper.CTYPE_CONTROL_EXT_SHORT_CUT) {
            return true;
        }
        return isBGApplet(cType);
    }
    /**
     * True for the listed background-style controls and for the whole palette range 100 to 499.
     */
    public static boolean isBGApplet(int cType) {
        switch(cType) {
            case LauncherHelper.CTYPE_CONTROL_CALENDAR:
            case LauncherHelper.CTYPE_CONTROL_NAVER_TREND:
            case LauncherHelper.CTYPE_CONTROL_SYSTEM_MON:
            case LauncherHelper.CTYPE_CONTROL_MINI_MAP:
            case LauncherHelper.CTYPE_CONTROL_SEARCH:
            case LauncherHelper.CTYPE_CONTROL_CLOCK:
            case LauncherHelper.CTYPE_CONTROL_SAYING:
            case LauncherHelper.CTYPE_CONTROL_FORTUNE:
            case LauncherHelper.CTYPE_CONTROL_A_CLOCK:
                return true;
        }
        return cType >= 100 && cType < 500;
    }
    /**
     * An ItemControl decides for itself. For a palette view, stickers always qualify and a
     * shortcut qualifies only when it has an image source. Every other view, and null, returns
     * false.
     */
    public static boolean canShortCut(View v) {
        if (v instanceof ItemControl) {
            return ((ItemControl) v).canShortCut();
        }
        if (v instanceof BasePaletteView) {
            BasePaletteView bs = (BasePaletteView) v;
            int cType = bs.getCType();

            if (cType == LauncherHelper.CTYPE_CONTROL_STICKER) return true;
            if (cType == LauncherHelper.CTYPE_SHORTCUT && ((ShortCut) bs.getPaletteObject()).getImageSrc() != null) {
                return true;
            }
        }
        return false;
    }
    /**
     * A single fixed file in the app's files folder, so each share screenshot overwrites the
     * previous one.
     */
    public static String getShareScreenShotFilename() {
        String filename = com.qualavik.appframework.base.AppBase.getInstance().getContext().getFilesDir() + "/ShareScreen.dat";
        return filename;
    }
    /**
     * Caches the path per room so repeated calls return the same String; synchronized because the
     * cache is a plain HashMap.
     */
    public static synchronized String getRoomScreenShotFilename(int roomNo) {
        String filename = roomScreenShots.get(roomNo);
        if (filename == null) {
            filename = com.qualavik.appframework.base.AppBase.getInstance().getContext().getFilesDir() + "/room_scr_" + roomNo + ".dat";
            roomScreenShots.put(roomNo, filename);
        }
        return filename;
    }
    /**
     * The room number cycles through 7 drawables: (roomNo - 1) % 7 + 1. Room 8 gives 7 % 7 + 1 =
     * 1, and room 9 gives 2. Room 0 gives -1 % 7 + 1 = 0, which falls to the default (the first
     * drawable).
     */
    public static int getRoomImageRes(int roomNo) {
        int colorIdx = (roomNo - 1) % 7 + 1;
        switch(colorIdx) {
            case 2:
                return com.peltazo.widelauncher.DrawableIds.myroom_no_2_selector;
            case 3:
                return com.peltazo.widelauncher.DrawableIds.myroom_no_3_selector;
            case 4:
                return com.peltazo.widelauncher.DrawableIds.myroom_no_4_selector;
            case 5:
                return com.peltazo.widelauncher.DrawableIds.myroom_no_5_selector;
            case 6:
                return com.peltazo.widelauncher.DrawableIds.myroom_no_6_selector;
            case 7:
                return com.peltazo.widelauncher.DrawableIds.myroom_no_7_selector;
            default:
                return com.peltazo.widelauncher.DrawableIds.myroom_no_1_selector;
        }
    }
    /**
     * Same seven-step cycle as getRoomImageRes, returning an opaque ARGB colour; indexes 1 and 0
     * both fall to the default.
     */
    public static int getRoomColor(int roomNo) {
        int colorIdx = (roomNo - 1) % 7 + 1;
        switch(colorIdx) {
            case 2:
                return 0xfff89168;
            case 3:
                return 0xffffe07d;
            case 4:
                return 0xffa4e385;
            case 5:
                return 0xff7ab4fc;
            case 6:
                return 0xff7a90be;
            case 7:
                return 0xffc692eb;
            default:
                return 0xfff36e6e;
        }
    }

    /**
     * The timestamp is in server time. First it becomes the time elapsed on the server, and then
     * that amount is subtracted from the device clock, which places the event on the local clock.
     * For example, if the server says 30 minutes have passed, date is the device time minus 30
     * minutes, whatever the offset between the two clocks.
     */
    public static String getRecentTimeString(long timestamp) {
        timestamp = AppUtils.getCurrentServerTime() - timestamp;

        long cur = System.currentTimeMillis();
        long date = cur - timestamp;
        DateTime now = new DateTime(cur);
        DateTime date2 = new DateTime(date);
        if (now.year == date2.year && now.month == date2.month && now.monthDay == date2.monthDay) {
            // Same calendar day: a future time clamps to 0 and shows "right now". 90 minutes gives
            // hour 1 and delta 30, and only the hour string is shown; 30 minutes gives the minute
            // string with 30.
            int delta = (int)((cur - date) / 60000);
            if (delta < 0) delta = 0;
            int hour = delta / 60;
            delta = delta - 60*hour;
            if (delta == 0 && hour == 0) {
                return com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.common_ui_right_now);
            }
            else if (hour > 0) {
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.today_hour_later), hour);
            }
            else {
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.today_minute_later), delta);
            }
        }
        // Converts to a 12-hour clock, so 0 and 12 both show as 12, with the am or pm string
        // chosen by the 24-hour value. An event from an earlier year uses the format that includes
        // the year.
        int hour = date2.hour % 12;
        if (hour == 0) hour = 12;
        if (date2.year == now.year) {
            if (date2.hour < 12)
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.date_time_except_year),
                        date2.month + 1, date2.monthDay, hour, date2.minute, com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.am));
            else
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.date_time_except_year),
                        date2.month + 1, date2.monthDay, hour, date2.minute, com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.pm));
        }
        else {
            // 년도가 다를 경우(작년)
            if (date2.hour < 12)
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.date_time_full),
                        date2.year, date2.month + 1, date2.monthDay, hour, date2.minute, com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.am));
            else
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.date_time_full),
                        date2.year, date2.month + 1, date2.monthDay, hour, date2.minute, com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.pm));
        }
    }
    /**
     * Same server-to-local adjustment and same-day handling as getRecentTimeString. Older events
     * always use the format without a year, even across years.
     */
    public static String getRecentTimeStringNoYear(long timestamp) {
        timestamp = AppUtils.getCurrentServerTime() - timestamp;

        long cur = System.currentTimeMillis();
        long date = cur - timestamp;
        DateTime now = new DateTime(cur);
        DateTime date2 = new DateTime(date);
        if (now.year == date2.year && now.month == date2.month && now.monthDay == date2.monthDay) {
            int delta = (int) ((cur - date) / 60000);
            if (delta < 0) delta = 0;
            int hour = delta / 60;
            delta = delta - 60 * hour;
            if (delta == 0 && hour == 0) {
                return com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.common_ui_right_now);
            } else if (hour > 0) {
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.today_hour_later), hour);
            } else {
                return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.today_minute_later), delta);
            }
        }

        int hour = date2.hour % 12;
        if (hour == 0) hour = 12;
        if (date2.hour < 12) {
            return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.date_time_except_year_2),
                    date2.month + 1, date2.monthDay, hour, date2.minute, com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.am));
        } else {
            return String.format(com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.date_time_except_year_2),
                    date2.month + 1, date2.monthDay, hour, date2.minute, com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.pm));
        }
    }

    /**
     * timestamp(1/1000초) 포멧으로 일자와 시간을 "년/월/일 시:분:초" 형태로 받는 함수
     * @param timestamp
     * @return String date time
     */
    public static String getDateTimeString(long timestamp) {
        DateTime date = new DateTime();
        date.set(timestamp);

        // Zero-padded local time with the default locale; month gets + 1 because the DateTime
        // month is zero-based.
        return String.format(Locale.getDefault(), "%04d/%02d/%02d %02d:%02d:%02d",
                date.year, date.month+1, date.monthDay, date.hour, date.minute, date.second);
    }
    /**
     * Formats the count with digit grouping through TextHelper.
     */
    public static String getHeartCountString(long count) {
        return TextHelper.getCommaNumber(count);
    }
    /**
     * Unknown actions, including null, fall back to the launcher icon.
     */
    public static int getActionIcon(String action) {
        if ("main_menu".equals(action)) {
            return com.peltazo.widelauncher.DrawableIds.img_main_menu_2;
        }
        else if ("deco".equals(action)) {
            return com.peltazo.widelauncher.DrawableIds.img_action_edit;
        }
        else if ("post_list".equals(action)) {
            return com.peltazo.widelauncher.DrawableIds.img_post_list;
        }
        else if ("control_pad".equals(action)) {
            return com.peltazo.widelauncher.DrawableIds.img_action_control_pad;
        }
        else if ("setting".equals(action)) {
            return com.peltazo.widelauncher.DrawableIds.img_action_setting;
        }
        return com.peltazo.widelauncher.DrawableRes.ic_launcher;
    }
    /**
     * Fixed action keys map to string resources. "quick_menu" and "myscreens" share one string.
     */
    public static String getActionName(String action) {
        Context context = com.qualavik.appframework.base.AppBase.getInstance().getContext();
        if ("main_menu".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.gallery_main_menu);
        if ("deco".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_edit_screen);
        if ("control_pad".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_control_pad);
        if ("themes".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_screen_theme);
        if ("setting".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_setting);
        if ("quick_menu".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_mainmenu);
        if ("screen_setting".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_screen_setting);
        if ("lock_screen".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_lock_screen);
        if ("capture_on".equals(action)) return context.getString(com.peltazo.widelauncher.R.string.action_menu_capture_on);
        if ("capture_off".equals(action)) return context.getString(com.peltazo.widelauncher.R.string.action_menu_capture_off);
        if ("search_apps".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_search);
        if ("myscreens".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_mainmenu);
        if ("dailylog".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_dailylog);
        if ("notification".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_notification);
        if ("expand_noti".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_exapnd_noti);
        if ("all_apps".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_all_apps);
        if ("hidden_apps".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_hidden_apps);
        if ("prev_screen".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_prev_screen);
        if ("next_screen".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_next_screen);
        if ("quick_action".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_quick_action);
        if ("recent_apps".equals(action)) return context.getString(com.peltazo.widelauncher.StringResourceIds.action_menu_recent_apps);
        // Any other non-empty key other than "none" is looked up as a launcher item, and the app
        // name is shown. A key with no matching item shows the "none" string, the same as an empty
        // key.
        if (!TextHelper.isEmpty(action) && !"none".equals(action)) {
            LauncherItem li = LauncherModel.getInstance().findLauncherItem(action);
            if (li == null) {
                return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_none);
            }
            return AppNameCache.getInstance().getAppName(li.getKey());
        }
        return context.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_none);
    }
    /**
     * True only for characters in three fixed code point ranges; every other character, including
     * digits and spaces, is rejected.
     */
    public static boolean isLocalCharacter(char c) {
        if (c >= 0x3131 && c <= 0x314e) return true;
        if (c >= 0x314f && c <= 0x3163) return true;
        if (c >= 0xac00 && c <= 0xd79d) return true;
        return false;
    }
    /**
     * Resource id 0 gives an empty string instead of a resource lookup.
     */
    public static String getResString(int id) {
        if (id == 0) return "";
        return com.qualavik.appframework.base.AppBase.getInstance().getString(id);
    }
    /**
     * Before any insets are stored, the height comes from DisplayUtils and is 0 when there is no
     * soft navigation bar. After that, the stored insets decide. The lock is shared with
     * updateNavBarBGHeight, so a read never sees a half-set value.
     */
    public static int getSoftNavigationBarHeight() {
        synchronized (LauncherHelper.class) {
            if (navBarInsets == null) {
                if (DisplayUtils.hasSoftNavigationBar()) {
                    return DisplayUtils.getSoftNavigationBarHeight();
                }
                return 0;
            }
            // From Android R the bottom inset of the navigation bar type is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets insets = navBarInsets.getInsets(WindowInsets.Type.navigationBars());
                return insets == null ? 0 : insets.bottom;
            }
            // Before Android R the stable bottom inset is used instead.
            return navBarInsets.getStableInsetBottom();
        }
    }
    /**
     * Derived from the height, so a bar that reports a height of 0 counts as absent.
     */
    public static boolean hasSoftNavigationBar() {
        return getSoftNavigationBarHeight() > 0;
    }
    /**
     * Stores the insets for later height reads; passing null returns getSoftNavigationBarHeight to
     * the DisplayUtils path.
     */
    public static void updateNavBarBGHeight(WindowInsets insets) {
        synchronized (LauncherHelper.class) {
            navBarInsets = insets;
        }
    }
    /**
     * Splits a string resource on '|' once and caches the array, so later calls return the same
     * array even if the resources change.
     */
    public static String[] getWeekdaysEng() {
        if (weekdayNames == null) {
            weekdayNames = com.qualavik.appframework.base.AppBase.getInstance().getString(com.peltazo.widelauncher.StringResourceIds.weekdays_eng).split("\\|");
        }
        return weekdayNames;
    }
    /**
     * Returns the shared array itself, not a copy.
     */
    public static int[] getPlaceholderResIds() {
        return placeholderResIds;
    }
    /**
     * Three quarters of the display width in integer pixels; 1080 gives 810.
     */
    public static int getCachedPhotoImageWidth() {
        return DisplayUtils.getDisplayWidth(false) * 3/4;
    }
    /**
     * Display width divided by the tile column count; 1080 with 4 columns gives 270.
     */
    public static int getCachedPhotoIconImageWidth() {
        return DisplayUtils.getDisplayWidth(false) / AppPrefs.getInstance().getTileColCount();
    }
    /**
     * The listed palette types are drawn as tiles; others, including the 2x4 and 3x3 palettes,
     * return false.
     */
    public static boolean isTileModePalette(int cType) {
        switch(cType) {
            case LauncherHelper.CTYPE_PALETTE_4_1_EMPTY:
            case LauncherHelper.CTYPE_PALETTE_4_2_FAVORITE:
            case LauncherHelper.CTYPE_PALETTE_4_2_FOLDER:
            case LauncherHelper.CTYPE_PALETTE_4_1_LATEST:
            case LauncherHelper.CTYPE_PALETTE_CONTAINER:
            case LauncherHelper.CTYPE_PALETTE_OTHER_LAUNCHER:
            case LauncherHelper.CTYPE_PALETTE_IPHONE:
            case LauncherHelper.CTYPE_PALETTE_PHOTO:
            case LauncherHelper.CTYPE_PALETTE_SOCIAL:
            case LauncherHelper.CTYPE_PALETTE_GAME:
            case LauncherHelper.CTYPE_PALETTE_EDU:
            case LauncherHelper.CTYPE_PALETTE_ENTER:
            case LauncherHelper.CTYPE_PALETTE_MUSIC:
            case LauncherHelper.CTYPE_PALETTE_MONEY:
            case LauncherHelper.CTYPE_PALETTE_TRAVEL:
            case LauncherHelper.CTYPE_PALETTE_LIFE:
            case LauncherHelper.CTYPE_PALETTE_SHOPPING:
            case LauncherHelper.CTYPE_PALETTE_TOOLS:
            case LauncherHelper.CTYPE_PALETTE_3_1_CONTACT:
                return true;
        }
        return false;
    }
    /**
     * The duration is in milliseconds, and seconds are discarded. 125 minutes gives the hour
     * string with 2 followed by the minute string with 5; 120 minutes gives only the hour string.
     * Under one hour gives only minutes, so 30 seconds shows 0 minutes.
     */
    public static String getDurationHourMinues(long duration) {
        Context context = com.qualavik.appframework.base.AppBase.getInstance().getContext();
        duration = duration / (60 * 1000);
        int hour = (int) (duration / 60);
        duration -= hour * 60;
        String timeText = null;
        if (hour > 0) {
            if (duration == 0) {
                timeText = String.format(context.getString(com.peltazo.widelauncher.StringResourceIds.hours), hour);
            }
            else {
                timeText =
                        String.format(context.getString(com.peltazo.widelauncher.StringResourceIds.hours), hour) + " "
                                + String.format(context.getString(com.peltazo.widelauncher.StringResourceIds.minutes), duration);
            }
        }
        else {
            timeText = String.format(context.getString(com.peltazo.widelauncher.StringResourceIds.minutes), duration);
        }
        return timeText;
    }

    /**
     * Walks up the parent chain from v itself and returns the first ItemControl; it returns null
     * when the chain ends at a non-View parent or at the root without finding one.
     */
    public static ItemControl getParentItemControl(View v) {
        while(v != null && !(v instanceof ItemControl)) {
            ViewParent vp = v.getParent();
            if (vp != null && vp instanceof View) {
                v = (View)vp;
            }
            else v = null;
        }
        return (ItemControl)v;
    }
    /**
     * Builds the owner label for a pet. When the dependent pet's resource loads and its species
     * code is "2", the cat-owner format is used. Otherwise a null nickname gives the generic
     * friend label and any other nickname uses the pet-owner format. bColor chooses the HTML
     * versions with a coloured font.
     */
    public static String getPetParentName(String depPetObjId, String nickname, boolean bColor) {
        if (!TextHelper.isEmpty(depPetObjId)) {
            PetResourceLoader rl = ResourceManager.getInstance().loadObjResource(com.qualavik.appframework.base.AppBase.getInstance().getContext(), "pet", depPetObjId);
            if (rl != null) {
                PetInfo pinfo = (PetInfo) rl.getObjInfo();
                if ("2".equals(pinfo.getSpecies())) {
                    if (bColor) {
                        nickname = String.format(getResString(com.peltazo.widelauncher.StringResourceIds.common_ui_cat_master_html), nickname);
                    } else {
                        nickname = String.format(getResString(com.peltazo.widelauncher.StringResourceIds.common_ui_cat_master), nickname);
                    }
                    return nickname;
                }
            }
        }

        // The generic friend label is reached both when no dependent pet is given and when the
        // species is not "2", whenever the nickname is null.
        if (nickname == null) {
            if (bColor) {
                nickname = "<font color='#ffce55'>" + getResString(com.peltazo.widelauncher.StringResourceIds.common_ui_friend) + "</font>";
            } else {
                nickname = getResString(com.peltazo.widelauncher.StringResourceIds.common_ui_friend);
            }
        }
        else {
            if (bColor) {
                nickname = String.format(getResString(com.peltazo.widelauncher.StringResourceIds.common_ui_pet_master_html), nickname);
            } else {
                nickname = String.format(getResString(com.peltazo.widelauncher.StringResourceIds.common_ui_pet_master), nickname);
            }
        }
        return nickname;
    }
    /**
     * Creates a temp folder under a fixed directory on external storage and returns the path for
     * the given name; the file itself is not created.
     */
    public static String getTempSoundFilename(String filename) {
        String rootDir = Environment.getExternalStorageDirectory() + "/HelloPet";
        String cacheDir = rootDir + "/temp";

        FileUtil.makeDirectory(cacheDir);
        cacheDir += "/" + filename;
        return cacheDir;
    }
    /**
     * Finds the drawable named "img_paper_" plus the argument by name; an empty argument or an
     * unknown name gives img_paper_0.
     */
    public static int getPaperResId(String paper) {
        if (TextHelper.isEmpty(paper)) return com.peltazo.widelauncher.DrawableIds.img_paper_0;
        String resName = "img_paper_" + paper;
        Context context = com.qualavik.appframework.base.AppBase.getInstance().getContext();
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        return resId == 0 ? com.peltazo.widelauncher.DrawableIds.img_paper_0 : resId;
    }

    // pr 파라미터의 type 값을 리턴하고, 없으면 "sticker"
    public static String getStickerType(View c) {
        if (c == null) return null;

        // Any non-null view that is not an ItemControl must be a BasePaletteView, since it is cast
        // without a check. For palette views, only controls and widgets carry the parameter; other
        // objects return null.
        String param = null;
        if (c instanceof ItemControl) {
            ItemControl cu = (ItemControl) c;
            ItemBundle data = cu.getUserItemInfo().getItemData();
            param = data.getString("pr");
        }
        else {
            BasePaletteView bv = (BasePaletteView) c;
            PaletteObject obj = bv.getPaletteObject();

            ItemBundle data;
            if (obj instanceof Control) {
                data = ((Control)obj).getParam();
            }
            else if (obj instanceof Widget) {
                data = ((Widget)obj).getWidgetData();
            }
            else return null;
            param = data == null ? null : data.getString("pr");
        }

        if (param != null) {
            // The "pr" value is read as a URL query string by giving it a dummy scheme and host.
            // For example, "type=photo&x=1" gives "photo". A missing parameter or missing type key
            // gives "sticker".
            Uri uri = Uri.parse("c://t?" + param);
            param = uri.getQueryParameter("type");
        }
        if (param == null)
            return "sticker";

        return param;
    }

    /**
     * Only tablets scale the size by the display factor; phones get the size back unchanged.
     */
    public static int getWidgetAdjustedSize(int size) {
        return isTabletDisplay() ? (int) (size * AppPrefs.getInstance().getDisplayFactor()) : size;
    }
    /**
     * A "size=w,h" entry in the widget's "pr" query string, given in virtual pixels, takes
     * priority over the provider's sizes. For example, size=360,240 with screenScale 0.75 gives
     * 270x180 px. Values that are not numbers make Float.valueOf throw, and fewer than two values
     * fall through to the provider sizes.
     */
    public static Point getWidgetDefSize(AppWidgetProviderInfo info, ItemBundle data) {
        if (data != null) {
            String param = data.getString("pr");
            if (param != null) {
                String size = Uri.parse("c://t?" + param).getQueryParameter("size");
                if (size != null) {
                    String[] values = size.split(",");
                    if (values.length >= 2) {
                        int width = (int) VpToPixel(Float.valueOf(values[0]));
                        int height = (int) VpToPixel(Float.valueOf(values[1]));
                        return new Point(width, height);
                    }
                }
            }
        }
        // The provider's minWidth and minHeight are multiplied by density to get pixels.
        float density = com.qualavik.appframework.base.AppBase.getInstance().getContext().getResources().getDisplayMetrics().density;
        int width = (int) (info.minWidth * density);
        boolean isInternal = LauncherModel.getInstance().isInternalWidget(info);
        // External widgets get 5 dp of extra height and are scaled by the display factor. Their height is
        // capped at half the display, and every widget's width is capped at the display width.
        int height = (int) ((info.minHeight + (isInternal ? 0 : 5)) * density);
        Point displaySize = DisplayUtils.getDisplaySize(false);
        if (!isInternal) {
            // The display factor is applied only to external widgets. Internal ones keep their
            // density-based size.
            width = (int) (width * AppPrefs.getInstance().getDisplayFactor());
            height = (int) (height * AppPrefs.getInstance().getDisplayFactor());
        }
        int w = Math.min(displaySize.x, width);
        int h = !isInternal ? Math.min(displaySize.y / 2, height) : height;
        return new Point(w, h);
    }
    /**
     * Minimum resize size: external widgets are first raised to at least one tile in each
     * direction, then scaled by the display factor, then limited to the display width and half the
     * display height. For example, a 150 px resize width with 200 px tiles and a factor of 1.2
     * gives 240 px. Internal widgets keep their density-based size and are limited only by the
     * display width.
     */
    public static Point getWidgetMinSize(AppWidgetProviderInfo info) {
        float density = com.qualavik.appframework.base.AppBase.getInstance().getContext().getResources().getDisplayMetrics().density;
        int width = (int) (info.minResizeWidth * density);
        boolean isInternal = LauncherModel.getInstance().isInternalWidget(info);
        int height = (int) ((info.minResizeHeight + (isInternal ? 0 : 5)) * density);
        Point displaySize = DisplayUtils.getDisplaySize(false);
        if (!isInternal) {
            int tileWidth = AppPrefs.getInstance().getTileWidth();
            int tileHeight = AppPrefs.getInstance().getTileHeight();
            int maxWidth = Math.max(tileWidth, width);
            int maxHeight = Math.max(tileHeight, height);
            width = (int) (maxWidth * AppPrefs.getInstance().getDisplayFactor());
            height = (int) (maxHeight * AppPrefs.getInstance().getDisplayFactor());
        }
        int w = Math.min(displaySize.x, width);
        int h = !isInternal ? Math.min(displaySize.y / 2, height) : height;
        return new Point(w, h);
    }

    // image-file-name: yyyyMMdd_HHmmss + seq(000~999)
    public static int imageFileSeq = 0;
    /**
     * Uses ".jpg" as the suffix.
     */
    public static String getNewExternalPhotoFilename(boolean isTemp) {
        return getNewExternalPhotoFilename(isTemp, ".jpg");
    }
    /**
     * Creates the camera folder (or its temp subfolder) on external storage with an empty .nomedia
     * file, so media scanners skip the images. It then returns the first free name among the
     * timestamp name and suffixes _1 to _99, or null when all are taken.
     */
    public static String getNewExternalPhotoFilename(boolean isTemp, String filterName) {
        DateTime today = new DateTime();
        today.setToNow();
        String newfilename = String.format("%04d%02d%02d_%02d%02d%02d",
                today.year, today.month + 1, today.monthDay, today.hour, today.minute, today.second);

        String dir = Environment.getExternalStorageDirectory() + "/" + CAMERA_FOLDER_NAME;

        if (isTemp) {
            dir += "/temp";
        }
        FileUtil.makeDirectory(dir);
        // A failure to create .nomedia is printed and ignored; naming goes on without it.
        String nomedia = dir + "/" + ".nomedia";
        File file = new File(nomedia);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String filename = dir + '/' + newfilename + filterName;
        for(int i = 1; ; i++) {
            file = new File(filename);
            if (!file.canRead()) {
                return file.toString();
            }
            if (i == 100) return null;
            filename = dir + '/' + newfilename + '_' + i + filterName;
        }
    }
    /**
     * Uses ".jpg" as the suffix.
     */
    public static String getNewInternalPhotoFilename(boolean isTemp) {
        return getNewInternalPhotoFilename(isTemp, ".jpg");
    }
    /**
     * Adds a three-digit sequence to the timestamp so several files in the same second get
     * different names. The counter is shared by the whole process and changed under the class
     * lock. The 1000th call gives 1000 % 1000 = 0, shown as "000". The .nomedia step and the _1 to
     * _99 fallbacks match the external version, but the folder is inside the app's files
     * directory.
     */
    public static String getNewInternalPhotoFilename(boolean isTemp, String filterName) {
        DateTime today = new DateTime();
        today.setToNow();
        int seq;
        synchronized (LauncherHelper.class) {
            seq = ++imageFileSeq;
            seq = seq % 1000;
        }
        String newfilename = String.format("%04d%02d%02d_%02d%02d%02d%03d",
                today.year, today.month + 1, today.monthDay, today.hour, today.minute, today.second, seq);

        String dir = com.qualavik.appframework.base.AppBase.getInstance().getContext().getFilesDir() + "/WideLauncher";

        if (isTemp) {
            dir += "/temp";
        }
        FileUtil.makeDirectory(dir);
        String nomedia = dir + "/" + ".nomedia";
        File file = new File(nomedia);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String filename = dir + '/' + newfilename + filterName;
        for(int i = 1; ; i++) {
            file = new File(filename);
            if (!file.canRead()) {
                return file.toString();
            }
            if (i == 100) return null;
            filename = dir + '/' + newfilename + '_' + i + filterName;
        }
    }

    /**
     * Returns "fixed" whenever auto-move is off, whatever the limit. With auto-move on, Free and
     * Limited map to their names, and any other enum value gives null.
     */
    public static String getModeString(ObjMoveLimit moveLimit, boolean isAutoMove) {
        if (!isAutoMove) return "fixed";
        switch(moveLimit) {
            case Free: return "free";
            case Limited: return "limited";
        }
        return null;
    }

    public static WindowManager.LayoutParams getSystemWindowLayoutParams(int x, int y, int width, int height, boolean needTouch, boolean isPhone) {
        int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (!isPhone || needTouch) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width,
                height,
                getLayoutFlag(isPhone),
                flags,
                PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y offsets from the top-left corner of the screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * Same flags and gravity as the sized version, with both dimensions set to WRAP_CONTENT.
     */
    public static WindowManager.LayoutParams getSystemWindowLayoutParams(int x, int y, boolean needTouch, boolean isPhone) {
        int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (!isPhone || needTouch) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                getLayoutFlag(isPhone),
                flags,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * Margins are fixed dp values turned into pixels: 10 dp above and 15 dp below.
     */
    public static int getPageModeTopMargin() {
        return DisplayUtils.PixelFromDP(10);
    }

    public static int getPageModeBottomMargin() {
        return DisplayUtils.PixelFromDP(15);
    }

    /**
     * True only when the night bits of the current configuration say night mode is on; an
     * undefined night mode counts as off.
     */
    public static boolean isDarkModeEnabled(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
    /**
     * The key combines the id with the requested size, so the same image at another size gets
     * another file. For example, id "a" at 100x50 hashes "a:100,50". Different keys that share a
     * hashCode map to the same file.
     */
    public static String getImageCacheFilename(Context context, String cacheId, int width, int height) {
        cacheId = cacheId + ':' + width + ',' + height;
        String srcname = context.getCacheDir() + "/WideLauncher/" + cacheId.hashCode() + ".dat";
        return srcname;
    }
    /**
     * The first non-zero timestamp seen for a key is stored and reported as not new. Later calls
     * report new when the timestamp differs from the stored one, but they do not store it;
     * setNewDate does that. A timestamp of 0 is always "not new".
     */
    public static boolean isNewDate(String prefName, long timestamp) {
        if (timestamp == 0) return false;
        long lastTimestamp = SharedPrefs.getLongValue(com.qualavik.appframework.base.AppBase.getInstance().getContext(), prefName, 0);
        if (lastTimestamp == 0) {
            SharedPrefs.setLongValue(com.qualavik.appframework.base.AppBase.getInstance().getContext(), prefName, timestamp);
        }
        return (lastTimestamp != 0 && timestamp != lastTimestamp);
    }

    /**
     * Stores the timestamp as the seen value and dispatches EVTID_NEW_DATE_UPDATED with the
     * preference name so listeners can refresh; 0 is ignored and nothing is dispatched.
     */
    public static void setNewDate(String prefName, long timestamp) {
        if (timestamp == 0) return;
        SharedPrefs.setLongValue(com.qualavik.appframework.base.AppBase.getInstance().getContext(), prefName, timestamp);
        com.qualavik.appframework.pattern.EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEW_DATE_UPDATED, prefName);
    }
    /**
     * Writes the shortcut target under "si" or "sk". A String info is an action: the launcher's
     * own activity key is stored together with the action in "ac", and both are removed when the
     * launcher's own info is missing. Null removes both. Any other object must be a
     * LauncherActivityInfo, and any earlier "ac" is cleared.
     */
    public static void setShortCutInfoToItemBundle(ItemBundle data, Object info, boolean useAltKey) {
        if (data == null) return;
        String key;
        if (useAltKey) {
            key = "si";
        }
        else {
            key = "sk";
        }
        if (info == null) {
            data.remove(key);
            data.remove("ac");
            return;
        }
        if (info instanceof String) {
            // 액션은 자기 자신의 런처 정보로 저장
            LauncherActivityInfo selfInfo = LauncherModel.getInstance().getSelfInfo();
            if (selfInfo == null) {
                data.remove(key);
                data.remove("ac");
                return;
            }
            data.putString(key, ShortCut.getKey(selfInfo));
            data.putString("ac", (String) info);
            return;
        }
        data.putString(key, ShortCut.getKey((LauncherActivityInfo) info));
        data.remove("ac");
    }
    /**
     * Adds the rotation of only the nearest ItemControl ancestor. Intermediate parents are
     * skipped, and with no such ancestor the view's own rotation is returned.
     */
    public static float getItemControlAngle(View v) {
        float angle = v.getRotation();
        ViewParent vp = v.getParent();
        while(vp != null) {
            if (vp instanceof ItemControl) {
                return ((ItemControl)vp).getRotation() + angle;
            }
            vp = vp.getParent();
        }
        return angle;
    }
    /**
     * Multiplies the view's horizontal scale by that of the nearest ItemControl ancestor, if any.
     * Vertical scale and other parents are ignored.
     */
    public static float getItemControlScale(View v) {
        float scale = v.getScaleX();
        ViewParent vp = v.getParent();
        while(vp != null) {
            if (vp instanceof ItemControl) break;
            vp = vp.getParent();
        }
        if (vp != null && vp instanceof View) {
            View pv = (View)vp;
            scale *= pv.getScaleX();
        }
        return scale;
    }
    /**
     * Sums the rotation of the view and of every ViewGroup ancestor, then brings the total into
     * -180 to 180.
     */
    public static float getRotationAngle(View v) {
        float angle = v.getRotation();
        ViewParent vp = v.getParent();
        while(vp != null) {
            if (vp instanceof ViewGroup) angle += ((ViewGroup) vp).getRotation();
            vp = vp.getParent();
        }
        // angle range : -180 ~ 180
        angle = angle % 360;
        // Java's % keeps the sign. For example, 200 stays 200 and becomes -160, and -400 becomes
        // -40 and needs no change.
        if (angle < -180) {
            angle += 360;
        }
        else if (angle > 180) {
            angle -= 360;
        }
        return angle;
    }

    /**
     * True only for resolve results from this app's own package that carry meta-data; entries
     * without activity info are rejected.
     */
    public static boolean isActionMenu(android.content.pm.ResolveInfo ai) {
        ActivityInfo ainfo = ai.activityInfo;
        if (ainfo == null) return false;
        if (ainfo.metaData == null) return false;

        String pkgname = com.qualavik.appframework.base.AppBase.getInstance().getContext().getPackageName();
        if (!pkgname.equals(ainfo.packageName)) return false;

        return true;
    }

    /**
     * Loads the blocked list once. A widget name is blocked when it contains any listed entry as a
     * substring, so a short entry can match many names. Null is never blocked.
     */
    public static boolean isBlockedWidget(String name) {
        if (name == null) return false;
        if (blockedWidgets == null) {
            blockedWidgets = com.qualavik.appframework.base.AppBase.getInstance().getContext().getResources()
                    .getStringArray(com.peltazo.widelauncher.ArrayResIds.block_widget_list);
        }
        for (String blocked : blockedWidgets) {
            if (name.contains(blocked)) return true;
        }
        return false;
    }

    // value must be greater than 0.
    public static float getScreenWideRatioValue(int widePos) {
        // Maps a ratio index to a width multiplier: 2_3 gives 1.13, 2_5 gives 1.25 and 3_0 gives
        // 1.5. 2_0 and any other index give 1, so the result is always greater than 0.
        switch(widePos) {
            case SCREEN_WIDE_RATIO_2_3: return 1.13f;
            case SCREEN_WIDE_RATIO_2_5: return 1.25f;
            case SCREEN_WIDE_RATIO_3_0: return 1.5f;
        }
        return 1f;
    }

    /**
     * Tablets are excluded first. A wide unfolded screen is then detected by pixel width above
     * 1000 and a width-to-height ratio above 0.65. For example, 1768x2208 gives 0.80 and passes,
     * while 1080x2400 gives 0.45 and fails.
     */
    public static boolean isFoldableDisplay() {
        if (isTabletDisplay()) return false;

        float width = DisplayUtils.getDisplayWidth(false);
        float height = DisplayUtils.getDisplayHeight(false);

        if (width > 1000 && width/height > 0.65f) {
            return true;
        }
        return false;
    }
    /**
     * The resource flag decides first. Otherwise the screen must be at least the large size class
     * and its densityDpi must be one of the listed values. The result is cached, so configuration
     * changes later in the process do not change it.
     */
    public static boolean isTabletDisplay() {
        if (!tabletChecked) {
            Context context = com.qualavik.appframework.base.AppBase.getInstance().getContext();
            if (context.getResources().getBoolean(com.peltazo.widelauncher.BoolResIds.isTablet)) {
                isTablet = true;
            }
            else {
                int sizeCategory = context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK;
                isTablet = (sizeCategory >= Configuration.SCREENLAYOUT_SIZE_LARGE);

                if (isTablet) {
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // A large screen whose densityDpi is not in this list is treated as not a
                    // tablet.
                    boolean bDenCheck = metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                            || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                            || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                            || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                            || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                            || metrics.densityDpi == DisplayMetrics.DENSITY_280
                            || metrics.densityDpi == DisplayMetrics.DENSITY_400
                            || metrics.densityDpi == 560
                            || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
                            || metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH
                            || metrics.densityDpi == 340;
                    isTablet = bDenCheck;
                }
            }
            tabletChecked = true;
        }
        return isTablet;
    }

    /**
     * Reads the framework integer resource by name; it returns 0 when the platform does not define
     * it.
     */
    public static int getNavBarInteractionMode() {
        Resources resources = com.qualavik.appframework.base.AppBase.getInstance().getContext().getResources();
        int resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android");
        if (resourceId > 0) {
            return resources.getInteger(resourceId);
        }
        return 0;
    }
}
