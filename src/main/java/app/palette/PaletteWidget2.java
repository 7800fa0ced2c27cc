/*
 * Hosts one launcher palette widget: it builds or restores a TilePalette grid of shortcuts and
 * folders, wraps it in a FolderDropPalette or FolderPreviewPalette view, and keeps it in step with
 * app, color, size and recent-app events. initPalette must run first, because it sets palette and
 * paletteView, which almost every other method dereferences. The provider's cType decides how a
 * new grid is filled and whether it is persisted. Edits made in the view return through
 * onPaletteViewChangedListener and are written to the item bundle by saveBundle, except for cTypes
 * 140 and 141, which are rebuilt from the recent-app list and never stored. Observers are
 * registered in initPalette and on attach and are removed on detach, with flags ensuring each is
 * registered only once.
 */
package app.palette;

import app.launcher.AppCategoryCache;
import app.launcher.AppPrefs;
import app.launcher.HomePaletteManager;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.RecentAppManager;

import app.launcher.palette.GuideOverlayView;
import app.launcher.palette.PaletteView;
import app.launcher.palette.PaletteViewChangedListener;

import app.launcher.palette2.FolderDropPalette;
import app.launcher.palette2.FolderPreviewPalette;
import app.launcher.palette2.TileLayout;

import app.launcher.shortcut2.ShortCutView;

import app.launcher.task.PaletteObjectLoader;
import app.launcher.task.PhotoContactLoader;

import app.launcher.ui.ClickHandler;

import app.ui.DisplayUtils;
import app.ui.SharedPrefs;

import widget.WidgetHostView;

import android.Manifest;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import app.launcher.LauncherHelper;

/**
 * As an EventObserver, onEventDispatched receives every event registered in onAttachedToWindow,
 * initPalette and updateContactPermission; the palette view reports edits through
 * onPaletteViewChangedListener.
 */
public class PaletteWidget2 extends GuideOverlayView implements PaletteViewChangedListener, EventObserver {
    public static final int defaultFlags = 0;

    /**
     * Source of the provider info and parent palette; isLatestType and isFolderType treat a null
     * widget as neither type, but getProviderInfo does not check for null.
     */
    public final Widget widget;
    /**
     * Created in initPalette only after palette is ready: a FolderPreviewPalette for cType 143, a
     * FolderDropPalette otherwise.
     */
    public FolderDropPalette paletteView;
    /**
     * Grid model, restored from the bundle under getDataName() or built fresh; paletteView is
     * constructed around this same instance.
     */
    public TilePalette palette;
    /**
     * Zero-delay command scheduled by onSizeChanged; cancelled and cleared on detach so its
     * callback cannot run after the view leaves the window.
     */
    public DelayedCommand refreshTask;
    /**
     * Exists only while the bundle holds an "url" image source; it is kept at child index 0 so it
     * stays behind the palette view.
     */
    public ImageViewEx backgroundImage;

    /**
     * Full-size overlay shown while the contacts permission still has to be requested; null
     * otherwise, so its presence also marks that the overlay is attached.
     */
    public TextView permissionText;

    /**
     * Set when the contacts-result observer is registered, so updateContactPermission registers it
     * once and onDetachedFromWindow unregisters it only if it was added.
     */
    public boolean observingContacts;
    /**
     * True only when initPalette built a new palette rather than restoring one;
     * updateContactPermission starts contact loading only in that case.
     */
    public boolean newPalette;
    /**
     * Set by the display-size event and cleared in onSizeChanged; while true, relayoutPalette
     * resizes the grid but leaves item positions unchanged.
     */
    public boolean pendingReflow;
    /**
     * Guards the recent-apps observer, which both initPalette and onAttachedToWindow may try to
     * register.
     */
    public boolean observingRefresh;
    /**
     * True while refreshRecentApps edits the palette, so change callbacks triggered by that edit
     * are ignored instead of starting another refresh.
     */
    public boolean updatingPalette;
    /**
     * Number of leading recent items refreshRecentApps marks: exactly one gives a shake, more give
     * a recommend mark; reset to zero after each refresh.
     */
    public int recommendCount;

    /**
     * Observer of the shake-shortcut event, created for cTypes 140/141 in initPalette and
     * unregistered and cleared on detach.
     */
    public PaletteIndexListener latestObserver;

    public PaletteWidget2(Context context, Widget widget) {
        super(context);
        this.widget = widget;
    }

    /**
     * Column count comes from one of three paths: a fixed 4 for cType 143, the span inside the
     * parent tile grid, or the measured width divided by the tile width.
     */
    public int getColCount() {
        // folder 위젯은 고정 4열
        if (isFolderType())
            return 4;

        if (AppPrefs.getInstance().isTileBase()) {
            // tile 기본.

            WidgetHostView parentView = (WidgetHostView) this.getParent();
            // Columns are this widget's span in the parent grid divided by the parent's grid
            // count, for example cx 8 with grid count 2 gives 4 and cx 1 gives 0, raised to 1. The
            // parent must be a WidgetHostView, or the cast fails.
            int colcount = ((TilePaletteData) parentView.getWidget().getPaletteData()).getCx();
            TilePalette parentPalette = (TilePalette) parentView.getWidget().getParentPalette();
            return Math.max(1, colcount / parentPalette.getGridCount());
        } else {
            // The margin of a fifth of a tile lets a width slightly short of N tiles still count
            // as N: width 380 with tile width 100 gives (380+20)/100 = 4, while 379 gives 3.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int tileWidth = (AppPrefs.getInstance().isTileBase()) ? AppPrefs.getInstance().getTileWidth() :
                    AppPrefs.getInstance().getTileWidthFromVP();

            int margin = tileWidth / 5;
            return Math.max(1, (width + margin) / tileWidth);
        }
    }

    /**
     * Rows are the inner height over the tile height, with a tenth of a tile as tolerance and at
     * least 1.
     */
    public int getRowCount() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int tileHeight = AppPrefs.getInstance().isTileBase() ? AppPrefs.getInstance().getTileHeight() :
                AppPrefs.getInstance().getTileHeightFromVP();

        // For example, tile height 100 becomes 60 and the margin 6, so a height of 300 yields
        // 306/60 = 5 rows instead of (300+10)/100 = 3.
        if( isLatestType() == true ) {
            // latest인 경우 타일 높이를 60%로 줄인다.
            tileHeight = tileHeight * 6 / 10;
        }

        int margin = tileHeight / 10;
        return Math.max(1, (height + margin) / tileHeight);
    }

    /**
     * Bundle key under which the palette parcel is written and read; cType 143 uses its own key,
     * so it never loads data saved by other types.
     */
    public String getDataName() {
        return ( isFolderType() == true ) ? "pl" : "_pl";
    }

    public TilePalette getTilePalette() {
        return palette;
    }

    public TileLayout getTilePaletteView() {
        return paletteView;
    }

    @Override
    public String getGuideText() {
        // Unmapped keys leave id at 0 and give null, so no guide text; "other" builds its text
        // from the name of an available launcher item and yields null when there is none.
        String prefKey = getGuideTextPrefKey();
        Context context = getContext();
        int id = 0;
        if ("favorite".equals(prefKey))
            id = StringResourceIds.guide_palette_favorite;
        else if ("latest".equals(prefKey))
            id = StringResourceIds.guide_palette_latest;
        else if ("folder".equals(prefKey))
            id = StringResourceIds.guide_palette_folder;
        else if ("other".equals(prefKey)) {
            // 현재 남은 런처에 따라 텍스트를 만들어준다.

            LauncherModel launcherModel = LauncherModel.getInstance();
            String availName = launcherModel.getAvailLauncherItemName();
            if (availName == null)
                return null;
            String format = context.getString(StringResourceIds.guide_palette_other);
            return String.format(format, availName);
        }
        if (id == 0)
            return null;
        return context.getString(id);
    }

    @Override
    public final void clearGuide() {
        super.clearGuide();
        // After the base class clears the guide, the shared per-key counter drops by one and never
        // below zero, for example 1 becomes 0 and 0 stays 0, so shouldShowGuide then returns false
        // for every widget with the same key.
        String prefKey = getGuideTextPrefKey();
        if (prefKey == null)
            return;

        String key = "palette.guide.show.remain." + prefKey;
        long remain = SharedPrefs.getConfigLong(getContext(), key, 0);
        remain = remain - 1;
        remain = Math.max(0, remain);
        SharedPrefs.setConfigLong(getContext(), key, remain);
    }

    public String getGuideTextPrefKey() {
        // Groups cTypes that share a guide text and a counter; every other type, including 120,
        // 121, 143 and the category types, gets null, which disables both the guide and the
        // counter.
        switch (getProviderInfo().getcType()) {
            case 100:
            case 101:
            case 102:
            case 103:
                return "favorite";
            case 104:
            case 105:
            case 130:
            case 131:
            case 139:
                return "folder";
            case 140:
            case 141:
                return "latest";
            case 142:
                return "other";
        }
        return null;
    }

    @Override
    public boolean reloadUI() {
        // background color 설정.
        applyPaletteColor();
        updateBackgroundImage(getContext());
        return true;
    }

    /**
     * Shows the permission overlay or, once the permission is available, removes it and may start
     * contact loading; it runs from initPalette for cTypes 120/121 and again on each
     * contacts-result event.
     */
    public final void updateContactPermission() {
        String[] permissions = new String[] {Manifest.permission.READ_CONTACTS};
        boolean needRequest = LauncherModel.getInstance().getMainActivity().needRequestPermissions( permissions );

        if ( needRequest == true ) {
            // Checking for null makes repeated calls build the overlay only once; registering the
            // observer ensures the permission result re-runs this method.
            if ( permissionText == null ) {
                // register event listener.
                if (observingContacts == false) {
                    observingContacts = true;
                    EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, this);
                }

                Context context = getContext();

                permissionText = new TextView(context);
                permissionText.setBackgroundResource(DrawableIds.bg_contact_permission);
                permissionText.setTextColor(0xFF000000);
                permissionText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                permissionText.setTypeface(Typeface.DEFAULT_BOLD);
                permissionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                permissionText.setOnClickListener(new ClickHandler(this, 10));

                String msg = context.getString( StringResourceIds.need_contact_permission);
                permissionText.setText(Html.fromHtml(msg));

                // Added after paletteView, so it sits above the grid and takes touches over the
                // whole widget.
                addView(permissionText, new FrameLayout.LayoutParams(-1, -1));
            }
        } else {
            // Permission no longer needed: drop the overlay so the grid is visible again.
            if ( permissionText != null ) {
                removeView( permissionText );
                permissionText = null;
            }

            // 새 팔레트라면 주소록 로딩을 시작한다.
            if ( newPalette == true ) {
                // Contacts load only for a newly built palette; the task is kept in pendingTasks,
                // and its result is delivered to ContactLoadCallback.
                PhotoContactLoader task = new PhotoContactLoader();
                pendingTasks.add(task);
                task.setOnCommandResult(new ContactLoadCallback( this ) );
                task.execute();
            }
        }
    }

    /**
     * Restores or builds the palette, fills a new one according to cType, persists it if needed,
     * then creates the view, guide and observers; later methods depend on palette and paletteView
     * set here.
     */
    public final void initPalette() {
        // 번들 저장 필요 여부.
        boolean _needSave = false;
        boolean createGroup = false;

        InternalWidgetProviderInfo providerInfo = getProviderInfo();
        int ptype = providerInfo.getcType();

        ItemBundle bundle = getPaletteBundle();

        // Any Throwable while unparceling the saved palette discards it, so the widget falls back
        // to a fresh palette instead of failing.
        try {
            if (bundle != null) {
                palette = (TilePalette) bundle.getParcelable( getDataName() );

                if (palette != null)
                    palette.setTag(3);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            palette = null;
        }

        // A missing bundle, a missing or unreadable parcel, or cType 140/141 leads to a new
        // palette sized from the current column and row counts.
        if (bundle == null || palette == null || isLatestType() == true) {
            // latest 타입은 항상 새로 생성.
            palette = new TilePalette(true, getColCount(), getRowCount());
            palette.setTag(3);

            // 부모 팔레트의 VP Mode를 가져온다.
            palette.setVPMode(widget.getParentPalette().isVPMode());

            // 새로 만든 팔레트임을 표시한다.
            newPalette = true;

            switch (ptype) {
                case 100:
                case 101:
                case 102:
                case 103: {

                    // load favorite app.
                    ArrayList<LauncherActivityInfo> apps = new ArrayList<>(LauncherModel.getInstance().getAppInfoList());

                    // 런쳐에 pin 된 앱은 삭제.
                    PaletteWidget2.removeHomePaletteApps(apps);
                    // 숨겨진 앱들은 삭제
                    PaletteWidget2.removeHiddenApps(apps);

                    // auto favorite sort
                    LauncherModel.getInstance().sortLauncherActivityInfoListByFavorite(apps);

                    // 갯수 제한.
                    int count;
                    // For cTypes 102/103 the first eight entries of the sorted list are dropped,
                    // for example 20 apps leave 12; with 8 or fewer apps count - 8 is 0 or less,
                    // so the loop empties the list.
                    if (ptype == 102 || ptype == 103) {
                        count = apps.size();

                        while (apps.size() > 0 && apps.size() > count - 8)
                            apps.remove(apps.get(0));
                    }

                    // Caps the list at 36 by trimming from the end. Items are laid out row by row,
                    // so with 4 columns entry 9 lands at x=1, y=2.
                    while (apps.size() > 36)
                        apps.remove(apps.get(apps.size() - 1));

                    int collen = palette.getCols();
                    for (int i = 0; i < apps.size(); i++) {
                        int x = i % collen;
                        int y = i / collen;

                        LauncherActivityInfo appInfo = apps.get(i);

                        ShortCut shortcut = new ShortCut(palette, ShortCut.getKey(appInfo));
                        palette.addPaletteObject(shortcut, x, y, 1, 1);
                    }
                    _needSave = true;
                }
                break;

                case 104:
                case 105:
                case 130:
                case 131:
                case 139:
                    {
                        // 폴더 위젯은 12개의 폴더를 고정으로 생성.
                        int cols = palette.getCols();
                        // Exactly twelve folders are created, one per entry of the categories
                        // table; i stays within 0..11, so the range check always picks
                        // categories[i].
                        for (int i = 0; i < 12; i++) {
                            int x = i % cols;
                            int y = i / cols;

                            int[] categories = new int[]{1, 2, 8, 5, 4, 3, 6, 7, 10, 9, 11, 0};
                            int category = (i >= 0 && i <= 11) ? categories[i] : categories[0];
                            String name = AppCategoryCache.getFolderCategoryName(getContext(), category);
                            Folder folder = new Folder(palette, null, name, 0, false, null);

                            ArrayList<LauncherActivityInfo> apps = LauncherModel.getInstance().getCategoryApps(category);
                            LauncherModel.getInstance().sortLauncherActivityInfoListByFavorite(apps);

                            PaletteWidget2.removeHiddenApps(apps);

                            for (LauncherActivityInfo appInfo : apps) {
                                // Shortcuts inside a folder are built without a palette and added
                                // to the folder, not to the grid.
                                ShortCut shortcut = new ShortCut(null, ShortCut.getKey(appInfo));
                                folder.addPaletteObject(shortcut);
                            }

                            palette.addPaletteObject(folder, x, y, 1, 1);
                        }
                        _needSave = true;
                    }
                    break;
                case 140:
                case 141: {
                    // The latest types get no titles and no saved state; only the shake-shortcut
                    // observer is attached, once per instance.
                    AppPrefs.getInstance().setLatestPalette(true);

                    palette.setShowTitle(false);
                    if (latestObserver == null) {
                        latestObserver = new PaletteIndexListener(this);
                        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_NEED_SHAKE_SHORTCUT, latestObserver);
                    }
                    _needSave = false;

                }
                break;
                case 142: {
                    // Contents for cType 142 arrive asynchronously through ItemLoadCallback, so
                    // nothing is saved here.
                    PaletteObjectLoader task = new PaletteObjectLoader();

                    pendingTasks.add(task);
                    task.setOnCommandResult(new ItemLoadCallback(this));
                    task.execute();

                    _needSave = false;
                }
                break;
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 119:
                case 132:
                case 133:
                case 134: {
                    // 카테고리별 앱 목록
                    int category;
                    // Each listed category cType selects one category id; the default is
                    // unreachable from the enclosing cases.
                    switch (ptype) {
                        case 112: category = 1; break;
                        case 113: category = 2; break;
                        case 114: category = 8; break;
                        case 115: category = 5; break;
                        case 116: category = 6; break;
                        case 117: category = 7; break;
                        case 118: category = 4; break;
                        case 119: category = 10; break;
                        case 132: category = 9; break;
                        case 133: category = 3; break;
                        case 134: category = 11; break;
                        default: category = 0; break;
                    }

                    ArrayList<LauncherActivityInfo> categoryApps = LauncherModel.getInstance().getCategoryApps(category);
                    LauncherModel.getInstance().sortLauncherActivityInfoListByFavorite(categoryApps);

                    PaletteWidget2.removeHiddenApps(categoryApps);

                    // Same 36-item cap as the favorite list, trimming the least favored apps after
                    // sorting.
                    while (categoryApps.size() > 36)
                        categoryApps.remove(categoryApps.get(categoryApps.size() - 1));

                    int collen2 = palette.getCols();
                    for (int i = 0; i < categoryApps.size(); i++) {
                        int x = i % collen2;
                        int y = i / collen2;

                        LauncherActivityInfo appInfo = categoryApps.get(i);

                        ShortCut shortcut = new ShortCut(palette, ShortCut.getKey(appInfo));
                        palette.addPaletteObject(shortcut, x, y, 1, 1);
                    }
                    _needSave = true;
                }
                break;
                case 143:
                    // cType 143 leaves the grid empty here; it is filled after the view exists,
                    // because that step also adds a control to the view.
                    createGroup = true;
                    break;
                default:
                    break;
            }
        } else {
            // 불러온 팔레트 초기화
            palette.setVPMode(widget.getParentPalette().isVPMode());
            // A restored palette is resized to the current grid and shows titles again, taking the
            // VP mode from the parent as new palettes do.
            palette.setPaletteSize(getColCount(), getRowCount());
            palette.setShowTitle(true);

            // initLoadedPaletteObject returning true means it changed the loaded objects, so the
            // result is saved.
            if (LauncherModel.getInstance().initLoadedPaletteObject(palette.getPaletteObjects(), palette))
                _needSave = true;
        }

        // Saving happens before the view is built, so a new palette is persisted even if no later
        // edit occurs.
        if (_needSave) {
            saveBundle();
        }

        // The resource background must be set before applyPaletteColor, whose default branch casts
        // the current background to GradientDrawable.
        setBackgroundResource(DrawableIds.bg_palette_widget);
        applyPaletteColor();

        if ( isFolderType() == true ) {
            FolderPreviewPalette tilePaletteView = new FolderPreviewPalette(getContext(), palette);
            paletteView = tilePaletteView;
        } else {
            FolderDropPalette tilePaletteView = new FolderDropPalette(getContext(), palette);
            paletteView = tilePaletteView;
        }

        // Added after any background image, which updateBackgroundImage inserts at index 0 behind
        // it.
        addView(paletteView, new FrameLayout.LayoutParams(-1, -1));

        // user interaction.
        paletteView.setPaletteChangeListener(this);

        // Only cTypes 120 and 121 check the contacts permission.
        if (ptype == 120 || ptype == 121) {
            updateContactPermission();
        }

        int count2 = palette.getPaletteObjects().size();

        updateBackgroundImage(getContext());

        // The guide is shown as new only while its counter is still positive.
        boolean isShowNew = shouldShowGuide();
        showGuide(getGuideText(), isShowNew, false);

        if (isLatestType() == true) {
            // 리스트가 초기 한번은 로딩되도록 최초 생성시에 refresh 를 수행.
            refreshRecentApps(300);

            if (observingRefresh == false) {
                observingRefresh = true;
                EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_RECENT_APPS_CHANGED, this);
            }
        }

        // 새 그룹 위젯에는 앱 4개와 그룹 생성 컨트롤을 추가.
        if (createGroup) {
            // Up to four of the most favored apps that are neither pinned nor hidden go into a
            // 2-wide block: i=0..3 maps to (0,0), (1,0), (0,1), (1,1). A control is then added
            // through the view and the result is saved.
            ArrayList<LauncherActivityInfo> apps = new ArrayList<>(LauncherModel.getInstance().getAppInfoList());
            // 런쳐에 pin 된 앱은 삭제.
            removeHomePaletteApps(apps);
            // 숨겨진 앱들은 삭제
            removeHiddenApps(apps);

            // auto favorite sort
            LauncherModel.getInstance().sortLauncherActivityInfoListByFavorite(apps);
            int count = Math.min(4, apps.size());
            for (int i = 0; i < count; i++) {
                LauncherActivityInfo appInfo = apps.get(i);
                String key = ShortCut.getKey(appInfo);
                int x = i % 2;
                int y = i / 2;
                palette.addPaletteObject(new ShortCut(palette, key), new TilePaletteData(x,y,1,1));
            }
            paletteView.addNewControl(515, 2, 0, 2,2);
            saveBundle();
        }
    }

    /**
     * Removes apps that already have a shortcut on the home palette, but only when the main
     * palette is shown; non-shortcut objects and shortcuts without a source id are ignored.
     */
    public static void removeHomePaletteApps(ArrayList<LauncherActivityInfo> apps) {
        // 런쳐에 있는 것들은 리스트에서 삭제.( control 제외 )
        if (AppPrefs.getInstance().isShowMainPalette()) {
            HashMap<String, Boolean> homeInfo = null;
            ArrayList<PaletteObject> combined = HomePaletteManager.getInstance().getHomePalette().getPaletteObjects();
            for( PaletteObject po : combined ) {
                if (po instanceof ShortCut == false)
                    continue;
                String key = ((ShortCut)po).getSrcId();
                if (key == null)
                    continue;
                if( homeInfo == null)
                    homeInfo = new HashMap<>();
                homeInfo.put(key, true);
            }

            if (homeInfo != null) {
                // Iterating backwards lets remove(i) shift only entries already visited, so none
                // is skipped.
                for ( int i = apps.size() - 1; i >= 0; --i) {
                    LauncherActivityInfo ai = apps.get(i);
                    if (homeInfo.containsKey( ShortCut.getKey( ai ) ) ) {
                        apps.remove( i );
                    }
                }
            }
        }
    }

    /**
     * Drops every app whose key AppPrefs marks as hidden; returns at once when there are no hidden
     * apps.
     */
    public static void removeHiddenApps(ArrayList<LauncherActivityInfo> apps){
        AppPrefs appPrefs = AppPrefs.getInstance();

        if (appPrefs.hasHiddenApps() == false)
            return;

        ArrayList<LauncherActivityInfo> removed = null;
        for (LauncherActivityInfo appInfo : apps) {
            if (appPrefs.isHiddenApp(ShortCut.getKey(appInfo))) {
                if (removed == null)
                    removed = new ArrayList<>();

                removed.add(appInfo);
            }
        }

        // Matches are collected first and removed afterwards, because removing from the list
        // inside the for-each loop would throw ConcurrentModificationException.
        if (removed != null)
            apps.removeAll(removed);
    }

    /**
     * True only for cTypes 140 and 141; a null widget or null provider info gives false instead of
     * throwing.
     */
    public final boolean isLatestType() {
        if( widget == null )
            return false;
        InternalWidgetProviderInfo providerInfo = getProviderInfo();
        if( providerInfo == null )
            return false;

        int ptype = providerInfo.getcType();
        return (ptype == 140 || ptype == 141 );
    }

    /**
     * True only for cType 143; it checks for a null widget but not for null provider info.
     */
    public final boolean isFolderType() {
        if( widget == null )
            return false;
        return ((InternalWidgetProviderInfo)widget.getProviderInfo()).getcType() == 143;
    }

    public InternalWidgetProviderInfo getProviderInfo() {
        return (InternalWidgetProviderInfo)widget.getProviderInfo();
    }

    /**
     * Reads the per-key counter, defaulting to 0, so a key never set or run down to zero shows no
     * new-guide state; a null key also gives false.
     */
    public final boolean shouldShowGuide() {
        String prefKey = getGuideTextPrefKey();
        if (prefKey == null)
            return false;

        String key = "palette.guide.show.remain." + prefKey;
        long remain = SharedPrefs.getConfigLong(getContext(), key, 0);
        if (remain > 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes the palette into the bundle and notifies, except for cTypes 140/141, which return
     * without writing or notifying; nothing happens without a bundle.
     */
    public final void saveBundle() {
        ItemBundle bundle = getPaletteBundle();
        if (bundle == null)
            return;
        if ( isLatestType() == false )
            bundle.putParcelable( getDataName(), palette);
        else {
            // latest 타입은 저장하지 않음.
            return;
        }
        notifySaveBundle();
    }

    /**
     * Keeps the background view in line with the bundle's "url" image: it is created on first
     * need, updated with the URL, and removed when the source is gone.
     */
    public final void updateBackgroundImage(Context context) {
        ItemBundle bundle = getPaletteBundle();
        if (bundle == null)
            return;

        ImageSrc imgSrc = bundle.getImageSrc("url");
        if (imgSrc == null) {
            if (backgroundImage != null) {
                removeView(backgroundImage);
                backgroundImage = null;
            }
            return;
        }

        if (backgroundImage == null) {
            backgroundImage = new ImageViewEx(context);
            backgroundImage.setForceShare(true);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Resources resources = context.getResources();
            int radius = resources.getDimensionPixelSize(DimenResIds.common_round_radius);
            backgroundImage.setRadius(radius);

            addView(backgroundImage, 0, new FrameLayout.LayoutParams(-1, -1));
        }

        backgroundImage.setImageUrl(imgSrc.getUrl());
    }

    /**
     * A custom "cl" color builds a new rounded GradientDrawable; otherwise the room's palette
     * color is applied to the existing background. palette must already be set, since both
     * branches color it.
     */
    public final void applyPaletteColor() {

        ItemBundle bundle = getPaletteBundle();
        if (bundle != null && bundle.get("cl") != null) {
            // 별도 색상 사용.
            // 팔레트 자체의 색.
            GradientDrawable background = new GradientDrawable();
            // The current room color is only the fallback passed to getInt.
            int color = bundle.getInt("cl", MyProfile.getRooms().getCurrentRoomInfo().getColorPalette());

            palette.setPaletteColor(color);
            background.setColor(color);
            background.setStroke(DisplayUtils.PixelFromDP(1), color);

            // round corner
            Resources resources = getContext().getResources();
            int radius = resources.getDimensionPixelSize(DimenResIds.common_round_radius);
            background.setCornerRadius( radius );

            setBackground( background );
        } else {
            // This cast works because initPalette set a GradientDrawable resource or an earlier
            // custom color replaced it with one; after the color-changed event removes "cl", this
            // branch recolors that drawable.
            GradientDrawable background = (GradientDrawable) getBackground();

            int color = MyProfile.getRooms().getCurrentRoomInfo().getColorPalette();
            palette.setPaletteColor( color );
            background.setColor( color );
            background.setStroke(DisplayUtils.PixelFromDP(1), color);
        }
    }

    /**
     * A positive delay only schedules a DelayedCommand with CompletionRefreshCallback and returns;
     * the rebuild below runs only with delay 0 or less.
     */
    public final void refreshRecentApps(long delay) {
        if (delay > 0) {
            DelayedCommand task = new DelayedCommand(delay);
            task.setOnCommandResult(new CompletionRefreshCallback(this));
            task.execute();

            return;
        }

        if (palette == null || paletteView == null)
            return;

        ArrayList<LauncherItem> items = RecentAppManager.getInstance().getRecentApps(true);
        if (items == null)
            return;

        updatingPalette = true;
        ArrayList<PaletteObject> existing = palette.getPaletteObjects();
        // remained starts as a copy of every object; matches with the recent list are taken out,
        // so what is left gets deleted.
        ArrayList<PaletteObject> remained = new ArrayList<PaletteObject>(existing);

        HashMap<String, PaletteObject> existingPos = new HashMap<String, PaletteObject>();
        for (PaletteObject po : existing) {
            String key = po.getSrcId();
            if (key == null)
                continue;
            // Objects without a source id never enter the map, so they stay in remained and are
            // removed.
            existingPos.put(key, po);
        }

        for (LauncherItem item : items) {
            // 이미 있는 것은 남겨둔다.
            PaletteObject po = existingPos.get(item.getKey());
            if (po != null)
                remained.remove(po);
        }

        // 남은 항목은 모두 삭제
        for (PaletteObject po : remained)
            palette.removePaletteObject(po);

        // 최신 순서대로 추가..
        boolean moved = false;
        int colCount = palette.getCols();
        int idx = 0;
        int shakeCount = 0;
        // Recent items are placed in list order row by row; with 4 columns, indexes 0..4 map to
        // (0,0), (1,0), (2,0), (3,0), (0,1).
        for (LauncherItem item : items) {
            int x = idx % colCount;
            int y = idx / colCount;
            idx++;

            String key = item.getKey();
            PaletteObject existingPo = existingPos.get(key);
            if (existingPo != null) {
                // check moved:

                ShortCut sc = (ShortCut) existingPo;

                TilePaletteData paletteData = (TilePaletteData) existingPo.getPaletteData();
                // Only a position change of an existing object sets moved, which later triggers
                // requestLayout.
                if (moved == false && (paletteData.getX() != x || paletteData.getY() != y))
                    moved = true;
                paletteData.setX(x);
                paletteData.setY(y);

                if (shakeCount < recommendCount) {
                    shakeCount++;
                    if (recommendCount == 1)
                        sc.setShake(true);
                    else
                        sc.setRecommend(true);

                    // The view of an existing shortcut is asked to re-check the flag just set,
                    // since its view already exists.
                    ShortCutView scv = (ShortCutView)paletteView.findPaletteObjectView(sc);
                    scv.checkShakeOrRecommend();
                }
                continue;
            }

            // New entries are temporary and scale in; their shake or recommend mark follows the
            // same leading-count rule as existing ones.
            ShortCut sc = new ShortCut(palette, key);
            sc.setTemporary(true);
            sc.setObjectAnimation(PaletteObject.PaletteObjectAnimation.Scale);

            if (shakeCount < recommendCount) {
                shakeCount++;
                if (recommendCount == 1)
                    sc.setShake(true);
                else
                    sc.setRecommend(true);
            }

            palette.addPaletteObject(sc, x, y, 1, 1);
        }

        if (moved)
            paletteView.requestLayout();

        // The mark count applies to one refresh only.
        recommendCount = 0;

        int itemCount = palette.getPaletteObjects().size();

        boolean isShowNew = shouldShowGuide();
        showGuide(getGuideText(), isShowNew, false);
        updatingPalette = false;
    }

    @Override
    public void onPaletteViewChangedListener(PaletteView paletteView) {
        if (updatingPalette)
            return;

        int itemCount = palette.getPaletteObjects().size();

        if (isLatestType() == false) {
            saveBundle();
        } else {
            refreshRecentApps(0);
        }
    }

    /**
     * Resizes the grid when the measured column or row count changes and, unless a reflow is
     * pending, repacks every item in comparator order.
     */
    public final void relayoutPalette() {
        if (palette == null)
            return;

        int colCount = getColCount();
        int rowCount = getRowCount();
        if (colCount != palette.getCols() || rowCount != palette.getRows()) {
            palette.setPaletteSize(colCount, rowCount);

            // For cType 143 the method returns right after resizing, without repacking or
            // requestLayout.
            if (isFolderType())
                return;

            if (pendingReflow == false) {
                // 모든 항목을 순서대로 다시 배치.

                ArrayList<PaletteObject> items = new ArrayList<PaletteObject>(palette.getPaletteObjects());
                Collections.sort(items, new TilePaletteOrderComparator());
                ArrayList<PaletteObject> placed = new ArrayList<PaletteObject>();
                int pos = 0;
                for (PaletteObject po : items) {
                    TilePaletteData paletteData = (TilePaletteData) po.getPaletteData();
                    // Width is clamped to the new column count, for example a 3-wide item on a
                    // 2-column grid becomes 2 wide.
                    int cx = Math.min(paletteData.getCx(), colCount);
                    int cy = paletteData.getCy();

                    // The cursor scans cells row by row and never moves back, so each item is
                    // placed at or after the previous item's start; with 4 columns, a 2-wide item
                    // at pos 3 does not fit at x=3 and moves on to pos 4, x=0, y=1.
                    for (;; ++pos) {
                        int x = pos % colCount;
                        int y = pos / colCount;

                        if (x + cx > colCount) {
                            // 배치 불가.
                            continue;
                        }

                        // 이미 배치된 항목들과 겹치는지 확인.
                        boolean collision = false;
                        for (PaletteObject check : placed) {
                            TilePaletteData cpd = (TilePaletteData) check.getPaletteData();
                            int cx2 = cpd.getX();
                            int cy2 = cpd.getY();
                            int sx = cpd.getCx();
                            int sy = cpd.getCy();
                            // Rectangle overlap test: an item at (0,0) sized 2x2 blocks a 1x1
                            // candidate at (1,1), since 1<2, 2>0, 1<2 and 2>0.
                            if (x < cx2 + sx && x + cx > cx2 && y < cy2 + sy && y + cy > cy2) {
                                collision = true;
                                break;
                            }
                        }

                        if (collision == false) {
                            paletteData.setX(x);
                            paletteData.setY(y);
                            paletteData.setCx(cx);
                            // Skips the cells just filled on this row before placing the next
                            // item.
                            pos += cx;
                            placed.add(po);
                            break;
                        }
                    }
                }
            }

            paletteView.requestLayout();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Clears any pending reflow and, when there is a width, schedules RefreshCallback through
        // a zero-delay command so the work runs after this layout pass.
        pendingReflow = false;
        if (w > 0) {
            refreshTask = new DelayedCommand(0);
            refreshTask.setOnCommandResult(new RefreshCallback(this));
            refreshTask.execute();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Registers the observers that every type needs; the recent-apps observer is added only
        // for cTypes 140/141 and only if initPalette has not already added it.
        super.onAttachedToWindow();

        EventDispatcher eventDispatcher = EventDispatcher.getInstance();
        eventDispatcher.registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        eventDispatcher.registerObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, this);

        eventDispatcher.registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        eventDispatcher.registerObserver(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, this);

        if (isLatestType() && (observingRefresh == false)) {
            observingRefresh = true;
            eventDispatcher.registerObserver(LauncherHelper.EVTID_RECENT_APPS_CHANGED, this);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unregisters what attach and initPalette registered; the flags and null checks make sure
        // only observers actually added are removed, and they are reset so a later attach can
        // register again.
        super.onDetachedFromWindow();

        EventDispatcher eventDispatcher = EventDispatcher.getInstance();
        eventDispatcher.unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        eventDispatcher.unregisterObserver(LauncherHelper.EVTID_PALETTE_COLOR_CHANGED, this);

        eventDispatcher.unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        eventDispatcher.unregisterObserver(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, this);

        // remove only if added.
        if (observingRefresh == true) {
            observingRefresh = false;
            eventDispatcher.unregisterObserver(LauncherHelper.EVTID_RECENT_APPS_CHANGED, this);
        }

        if (observingContacts == true) {
            eventDispatcher.unregisterObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, this);
            observingContacts = false;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        if (latestObserver == null)
            return;

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_NEED_SHAKE_SHORTCUT, latestObserver);
        latestObserver = null;
    }

    @Override
    public void onEventDispatched(int eventType, Object param) {
        switch (eventType) {
            // Removed apps are checked only for persisted types, and the bundle is saved only when
            // checkRemovedApps reports a change.
            case LauncherHelper.EVTID_APPS_REMOVED:
                if (isLatestType() == false) {
                    ArrayList<LauncherItem> updates = (ArrayList<LauncherItem>) param;
                    if (LauncherModel.getInstance().checkRemovedApps(palette, updates))
                        saveBundle();
                }
                break;
            case LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED:
                // Only marks the state; onSizeChanged clears it, and until then relayoutPalette
                // skips repacking.
                pendingReflow = true;
                break;
            case LauncherHelper.EVTID_COMMON_CONTACTS_RESULT:
                updateContactPermission();
                break;
            case LauncherHelper.EVTID_PALETTE_COLOR_CHANGED: {
                ItemBundle bundle = getPaletteBundle();
                if (bundle != null) {
                    // Dropping the custom color makes applyPaletteColor fall back to the room
                    // color, and the change is saved first.
                    bundle.remove("cl");
                    notifySaveBundle();
                    applyPaletteColor();
                }
            }
            break;
            case LauncherHelper.EVTID_HIDDEN_APP_CHANGED: {
                // The parameter maps the keys of the apps concerned; shortcuts whose source id
                // appears there are collected first, then removed after the loop so the list is
                // not modified while being iterated, and the result is saved.
                HashMap<String, Boolean> removedApps = (HashMap<String, Boolean>) param;
                if( this.palette == null )
                    break;
                if( removedApps.size() == 0 )
                    break;
                ArrayList<PaletteObject> objs = palette.getPaletteObjects();
                if( objs == null || objs.size() == 0 )
                    break;

                ArrayList<PaletteObject> removedObjects = null;
                for( PaletteObject po : objs) {
                    if ( po instanceof ShortCut == false )
                        continue;
                    ShortCut sc = (ShortCut)po;
                    if( sc == null)
                        continue;
                    String id = sc.getSrcId();
                    if( id == null )
                        continue;
                    if( removedApps.containsKey(id))
                    {
                        if( removedObjects == null )
                            removedObjects = new ArrayList<>();
                        removedObjects.add(po);
                    }
                }

                if( removedObjects != null )
                {
                    for( PaletteObject po : removedObjects) {
                        palette.removePaletteObject(po);
                    }
                    saveBundle();
                }
            }
                break;
            case LauncherHelper.EVTID_RECENT_APPS_CHANGED:
                if (isLatestType()) {
                    refreshRecentApps(0);
                }
                break;
        }
    }

    /**
     * Converts the touch point to a grid cell and dispatches the stop event only when an object
     * occupies that cell; palette is set whenever paletteView exists, since both come from
     * initPalette.
     */
    public void stopCheckTouchEvent(MotionEvent ev) {
        if (paletteView != null) {
            int x = paletteView.getCol((int) ev.getX(), 1);
            int y = paletteView.getRow((int) ev.getY(), 1);
            PaletteObject po = palette.getPaletteObjectAt(x, y);
            if (po != null)
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_STOP_CHECK_TOUCH_EVENT, null);
        }
    }
}
