/*
 * Holds the user's state as four file-backed sections (profile, pets, rooms, pet-touch data)
 * behind a lazily created singleton. init loads every section and must run before the static
 * getters or instance methods, which dereference the sections directly. setLoginData merges a JSON
 * response into the sections; when the account changed, it logs out and replays the data on a
 * fresh instance. startOfflineMode builds such a response from bundled initial screens and pages,
 * with memberUid "0". logout wipes preferences, sections and room screen files, then replaces the
 * singleton.
 */
package app.launcher;

import android.content.Context;

import app.home.PetSection;
import app.home.PetTouchSection;
import app.home.ProfileSection;
import app.home.RoomSection;
import app.http.JsonRequest;
import app.resource.AppUtils;
import app.resource.NewsCountManager;
import app.resource.NewsManager;
import app.resource.PlayingToyManager;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.JsonHelper;
import app.ui.SharedPrefs;
import app.ui.TextHelper;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.GetInitDataResult;
import com.peltazo.widelauncher.pet.data.UserPetInfo;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile
{
    /**
     * Bit flags for addUserDataSerial. ALL is -1, so every bit is set and both types are
     * requested.
     */
    public static final int FLAG_USER_DATA_PETS      = 0x0001;
    public static final int FLAG_USER_DATA_ROOMS     = 0x0020;
    public static final int FLAG_USER_DATA_ALL       = -1;

    /**
     * logout replaces this, so a reference taken earlier still points at the cleared sections;
     * always fetch through getInstance.
     */
    public static MyProfile instance;
    public ProfileSection profile;
    public PetSection pets;
    public RoomSection rooms;
    public PetTouchSection userActionData;

    public static synchronized MyProfile getInstance() {
        if ( instance == null )
            instance = new MyProfile();
        return instance;
    }

    public static ProfileSection getProfile() {
        return getInstance().profile;
    }
    
    public static PetSection getPets() {
        return getInstance().pets;
    }

    public static RoomSection getRooms() {
        return getInstance().rooms;
    }

    public static PetTouchSection getUserActionData() {
        return getInstance().userActionData;
    }

    public boolean hasAccount() {
        return ( !TextHelper.isEmpty( getMemberUid()));
    }

    /**
     * Offline mode is marked by the uid "0", which startOfflineMode writes into the response.
     */
    public boolean isOfflineMode() {
        return ( "0".equals( getMemberUid()));
    }

    /**
     * The loaded profile's uid wins; only when it is null (or the profile is not loaded) is the
     * stored "memberUid" preference read.
     */
    public String getMemberUid() {
        String memberUid = profile == null ? null : profile.getMemberUid();
        if ( memberUid == null ) {
            Context context = AppBase.getInstance().getContext();
            return SharedPrefs.getStrValue(context, "memberUid", null);
        }
        return memberUid;
    }

    /**
     * Needs init first. Ready means a nonzero registration date, a pet list that exists (it may be
     * empty) and at least one room.
     */
    public boolean isLoginDataReady()
    {
        return (profile.getRegDate() != 0
             && pets.getMyPetInfos() != null
             && rooms.getMyRoomInfos().size() > 0 );
    }

    /**
     * The pet and screen serials are always sent; "type" is added only for nonzero flags. Example:
     * flags 0x21 builds ",pets,screens" and sends "pets,screens". A nonzero flag with neither bit
     * set, such as 0x2, sends "none".
     */
    public void addUserDataSerial( JsonRequest command, int flags )
    {
        int countPetsSerial = pets.getSerial();
        command.addPostBodyVariable("txnoPets", ""+countPetsSerial);

        int countScreensSerial = rooms.getSerial();
        command.addPostBodyVariable("txnoScreens", ""+countScreensSerial);

        if ( flags != 0 ) {
            String type = "";
            if ( ( flags & FLAG_USER_DATA_PETS) != 0 )
                type += ",pets";
            if ( ( flags & FLAG_USER_DATA_ROOMS) != 0 )
                type += ",screens";
            command.addPostBodyVariable("type", type.length() > 0 ? type.substring(1) : "none");
        }
    }

    /**
     * Pets whose room number matches no existing room are moved to the current room. The pet
     * section is written back only if one moved.
     */
    public void checkInvalidPetPosition()
    {
        ArrayList<UserPetInfo> pets = this.pets.getMyPetInfos();
        int next = this.rooms.getCurrentRoomNo();
        boolean changed  = false;

        for ( UserPetInfo pet : pets ) {
            int roomNo = (int) pet.getRoomNo();

            if ( this.rooms.findRoomByNo(roomNo) == null ) {
                pet.setRoomNo(next);
                changed = true;
            }
        }

        if ( changed )
            this.pets.saveToFile(AppBase.getInstance().getContext());
    }

    /**
     * All four sections must be loaded before the ready check logged below. With no member uid,
     * the app-level logout runs.
     */
    public void init(Context context) {
        this.profile = new ProfileSection();
        this.profile.loadFromFile(context);
        this.pets = new PetSection();
        this.pets.loadFromFile( context );
        this.rooms = new RoomSection();
        this.rooms.loadFromFile( context );
        this.userActionData = new PetTouchSection();
        this.userActionData.loadFromFile( context );

        AppLogger.writeLog("MyProfile Init - memberUid : " + getMemberUid());
        AppLogger.writeLog("MyProfile Init - isLoginDataReady : " + this.isLoginDataReady());

        if ( !hasAccount() )
            AppBase.getInstance().logout();
    }

    /**
     * Clears preferences and every section, then discards this singleton and initializes a new
     * one. Preferences are gone by then, so that init finds no account. This object keeps the
     * cleared sections afterwards.
     */
    public void logout( boolean keepFiles )
    {
        if ( AppLogger.canLog )
            AppLogger.writeLog("MyProfile : logout");

        Context context = AppBase.getInstance().getContext();
        SharedPrefs.clearAll(context);
        profile.clear( context );
        pets.clear(context);
        rooms.clear(context);
        userActionData.clear(context);
        instance = null;
        getInstance().init( context );

        PlayingToyManager.getInstance().logout();
        NewsCountManager.getInstance().logout(context);
        NewsManager.getInstance().logout(context);
        AppBase.getInstance().logout();
        TileLauncherManager.getInstance().logout(context);
        HomePaletteManager.getInstance().logout(context);
        
        // Unless keepFiles is set, deletes the room screen files numbered 1 through 100, plus the
        // one numbered -1.
        if ( !keepFiles ) {
            for ( int i = 1; i <= 100; i++ ) {
                String filename = AppBase.getInstance().getContext().getFilesDir() + "/room_scr_" + i + ".dat";
                FileUtil.deleteFile( filename );
            }

            String filename = AppBase.getInstance().getContext().getFilesDir() + "/room_scr_" + -1 + ".dat";
            FileUtil.deleteFile( filename );
        }
    }

    public void setLoginData( JSONObject dataObj, boolean isInit)
    {
        if ( dataObj == null )
            return;

        if ( AppLogger.canLog )
            AppLogger.writeLog("MyProfile : setLoginData - init : "+isInit);
        // Taken from the uid stored before this response is applied.
        boolean offlineMode = this.hasAccount() && this.isOfflineMode();
        
        JSONObject screens = JsonHelper.getJsonObject(dataObj, "screens");
        String user = JsonHelper.getJsonString(dataObj, "memberUid");
        String prev = this.getMemberUid();
        boolean isNew = "Y".equals(JsonHelper.getJsonString(dataObj, "isNew"));
        // A user change counts only if an account existed, it was not offline, and the response
        // carries a different uid.
        boolean userChanged = this.hasAccount() && (offlineMode == false && user != null && !user.equals(prev));
        // && binds tighter than ||. Logout is needed on a user change, or on an init response for
        // a user not marked new, and only if an account existed.
        boolean needLogout = this.hasAccount() && (userChanged || isInit && !isNew);
        boolean initial = false;
        // Only a screens txno above zero sets this. A missing or unreadable txno leaves it false,
        // as does the -1 from startOfflineMode.
        try {
            if ( screens != null && screens.getInt("txno") > 0 )
                initial = true;
        } catch ( JSONException error) {
            error.printStackTrace();
        }

        if ( needLogout ) {
            if ( AppLogger.canLog )
                AppLogger.writeLog("MyProfile : needLogout");

            // With server screens, wipe everything, keeping room files only for a new user. The
            // whole response is then replayed as an init on the fresh singleton; this instance is
            // stale, so the method returns early.
            if ( initial ) {
                // 초기화 필요
                this.logout( isNew );
                this.getInstance().setLoginData(dataObj, true);
                return;
            }
            else {
                // Without server screens, local rooms are kept but each is marked dirty.
                ArrayList<UserRoomInfo> list = this.rooms.getMyRoomInfos();
                for ( UserRoomInfo info : list )
                    info.setDirty();
            }
        }

        Context context = AppBase.getInstance().getContext();

        // serverDate is multiplied by 1000 before storing, so 100 becomes 100000.
        if ( dataObj.has("serverDate"))
            AppUtils.setServerDate( JsonHelper.getJsonLong(dataObj, "serverDate", 0L) * 1000);
        // The profile is updated before pets and rooms, so the new member uid is stored first.
        this.profile.update( context, dataObj, isInit );

        JSONObject petInfo = JsonHelper.getJsonObject(dataObj, "pets");
        if ( petInfo != null )
            this.pets.update(context, petInfo, isInit);

        // Pages and config are applied only for init responses. updateConfig is called even when
        // the response has no config.
        if ( isInit ) {
            // init user data를 받는 경우에만 page 관리 수행을 한다
            JSONObject pages = JsonHelper.getJsonObject(dataObj, "pages");

            if ( pages != null ) {
                TileLauncherManager mgr = TileLauncherManager.getInstance();
                mgr.updateServerData(pages);
            }

            JSONObject config = JsonHelper.getJsonObject(dataObj, "config");
            AppPrefs.getInstance().updateConfig(config);
        }
        // Rooms come from the response unless the user is new and auto backup is off.
        if ( screens != null && (!isNew || AppPrefs.getInstance().isUseAutoBackup()))
            this.rooms.update(context, screens, isInit);

        // Runs after the rooms update, so the pet room check sees the new room list.
        if ( isInit)
        {
            this.checkInvalidPetPosition();
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_MENU_CHANGED, AppPrefs.getInstance());
        }

        // Fired for every response that gets this far, carrying whether it was an init.
        EventDispatcher.getInstance().dispatchEvent( 1031, isInit );
    }

    /**
     * Needs at least one screen and a non-negative pageNo. mainIndex clamps pageNo to the last
     * index, so an empty array gives -1 and the lookup throws.
     */
    public void startOfflineMode( int pageNo, GetInitDataResult initResult ) {
        // count empty screens
        String[] screens = initResult.getInitialScreens();
        // Both null and the literal string "null" count as empty.
        int emptyCount = 0;
        for ( String screen : screens ) {
            if ( screen == null || "null".equals(screen))
                emptyCount++;
        }

        int mainIndex = Math.min(screens.length - 1, pageNo);
        JSONObject dataObj = new JSONObject();
        JSONObject petObj = new JSONObject();
        JSONObject screenObj = new JSONObject();

        try {

            // memberUid, pets - dummy
            // account 정보가 없는 상황을 표현하기 위해 memberUid 값을 "0" 로 부여
            dataObj.put("memberUid", "0");
            dataObj.put("pets", petObj);

            // txno -1 keeps setLoginData from treating this as server screen data, so no logout
            // replay happens.
            screenObj.put("txno", -1);

            JSONArray items = new JSONArray();
            JSONObject screen;
            int screenNo = 1;
            // empty screens take sq from 0, the others follow after them
            int screenSq = emptyCount;
            int emptySq = 0;

            // add main screen
            String mainValue = screens[mainIndex];
            boolean mainEmpty = mainValue == null || "null".equals(mainValue);
            // Example: screens {"a", null, "b"} with pageNo 2 give emptyCount 1 and mainIndex 2.
            // "b" gets screenNo 1 and sq 1, "a" gets screenNo 2 and sq 2, and the empty one gets
            // screenNo 3 and sq 0.
            screen = buildScreenJson( mainValue, screenNo++, mainEmpty ? emptySq++ : screenSq++, initResult );
            items.put(screen);

            // add rests
            for ( int i = 0, _max = screens.length; i < _max; i++ ) {
                // The screen at mainIndex was already added as the main screen, so it is skipped
                // here.
                if ( i != mainIndex ) {
                    String value = screens[ Math.min(screens.length-1, i) ];

                    if ( value == null || "null".equals(value) )
                    {
                        screen = buildScreenJson( value, screenNo++, emptySq++, initResult );
                    }
                    else
                    {
                        screen = buildScreenJson(value, screenNo++, screenSq++, initResult);
                    }
                    items.put(screen);
                }
            }

            screenObj.put("data", items);
            dataObj.put("screens", screenObj);

            // add page data
            String[] pages = initResult.getInitialPages();
            // Page 0 comes from the page settings, or "{}" if there are none, and is the only page
            // given the initial pages image. The listed pages follow from pageNo 1.
            if ( pages != null ) {
                JSONObject pageObj = new JSONObject();
                pageObj.put("txno", -1);
                int pageNo2 = 0;

                JSONArray pageItems = new JSONArray();

                if ( initResult.getInitialPagesSetting() != null ) {
                    JSONObject page2 = buildPageJson( pageNo2++, initResult.getInitialPagesSetting(),
                                                      initResult.getInitialPagesImg() );
                    pageItems.put(page2);
                }
                else {
                    JSONObject page2 = buildPageJson( pageNo2++, "{}",
                                                      initResult.getInitialPagesImg() );
                    pageItems.put(page2);
                }

                for ( String page : pages ) {
                    JSONObject page2 = buildPageJson( pageNo2++, page, null );
                    pageItems.put(page2);
                }

                pageObj.put("data", pageItems );
                dataObj.put("pages", pageObj );
            }
        }
        catch ( JSONException error ) {
            // The error is only printed; setLoginData still gets whatever was built so far.
            error.printStackTrace();
        }

        // Runs the assembled object through the same init path a server login takes.
        setLoginData(dataObj, true );
    }

    // pageNo : 0 부터 시작
    public static JSONObject buildPageJson( int pageNo, String dataString, String initImg ) throws JSONException {
            // Every page gets status 2; initImg is added only when one is passed.
            JSONObject pageData = JsonHelper.parseJSONString(dataString);
            JSONObject page = new JSONObject();
            page.put("pageNo", pageNo);
            page.put("status", 2);
            page.put("data", pageData);

            if ( initImg != null )
                page.put("initImg", initImg );

        return page;
    }

    // sq - 0 부터 시작
    public static JSONObject buildScreenJson( String dataString, int screenNo, int sq, GetInitDataResult initResult ) throws JSONException {
        JSONObject data;
        JSONObject screen;
        int status;

        // An empty screen gets a fresh object with status 1 and a filled one its parsed data with
        // status 2; sq is then written into either.
        if ( dataString == null || "null".equals(dataString) ) {
            data = new JSONObject();
            status = 1;
        }
        else {
            data = JsonHelper.parseJSONString(dataString);
            status = 2;
        }
        data.put("sq", sq);
        screen = new JSONObject();
        screen.put("screenNo", screenNo);
        screen.put("status", status);
        screen.put("data", data);

        // The image index is sq, not screenNo, so images follow the sq order, where empty screens
        // come first. An sq past the end of the array gets no image.
        String[] initialScreensImg = initResult.getInitialScreensImg();
        if ( initialScreensImg != null && sq < initialScreensImg.length )
            screen.put("initImg", initialScreensImg[sq] );

        return screen;
    }
}
