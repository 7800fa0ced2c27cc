/*
 * Lists the launcher's apps as rows of shortcut tiles in a RecyclerView, with a search field and
 * three sort buttons. init sizes rows from the preferences, wires the buttons, search field and
 * list listeners, and builds the rows at once. populateRows filters LauncherModel's items by the
 * search text, sorts them by the stored sort order and splits them into rows of tileColumns items
 * kept in rows. ShortcutRowHolder turns one row into a single-row TileLayout of ShortCut objects.
 * While attached, the view observes app-added, app-removed and hidden-app events through
 * EventDispatcher, and detaching also ends keyboard monitoring.
 */
package app.launcher.shortcut;

import app.launcher.AppCategoryCache;
import app.launcher.AppNameCache;
import app.launcher.AppPrefs;
import app.launcher.InstallTimeCache;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.palette2.TileLayout;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.TextHelper;
import app.ui.binding.ShortcutLauncherBinding;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.UsageTime;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.popups.InsetsPopupBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ShortcutLauncherView extends FrameLayout implements EventObserver {

    public ShortcutLauncherBinding binding;
    /**
     * Each element is one ArrayList of LauncherItem holding at most tileColumns items; only the
     * last row can be shorter.
     */
    public final ArrayList rows = new ArrayList();
    /**
     * tileColumns comes from the tile column preference; rowHeight is in pixels and is applied to
     * every row holder's height.
     */
    public int tileColumns, rowHeight;
    public ViewGroup rootView;
    /**
     * Set to true at the end of every populateRows call and never reset here.
     */
    public boolean loaded;

    public ShortcutLauncherView(Context context) {
        super(context);
        init(context);
    }

    public ShortcutLauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int iconSizeIndex = MyProfile.getRooms().getCurrentRoomInfo().getIconSize();
        // Despite its name the value is in pixels: icon scale × density × (38 + 7 per size step).
        int iconSizeInDp = (int)(AppPrefs.getInstance().getIconScale() * density * (38+(iconSizeIndex*7)));
        tileColumns = AppPrefs.getInstance().getTileColCount();
        // Icon height plus two 5dp gaps, 32dp and 20dp, each rounded to pixels separately; with
        // density 2, scale 1 and size index 2 the icon is 104 px and the row 104 + 20 + 64 + 40 =
        // 228 px.
        rowHeight = iconSizeInDp + (int)(density * 5) * 2 + (int)(32 * density) + (int)(20 * density);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so its own layout params can be read and passed to addView.
        rootView = (ViewGroup)inflater.inflate(LayoutRes.view_shortcut_launcher, this, false);
        rootView.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        addView(rootView, params);

        binding = ShortcutLauncherBinding.bind(rootView);
        binding.btnSortInstall.setOnClickListener(new SortButtonClickListener(this,0));
        binding.btnSortName.setOnClickListener(new SortButtonClickListener(this,1));
        binding.btnSortUsage.setOnClickListener(new SortButtonClickListener(this,2));
        binding.btnChangeMode.setOnClickListener(new SortButtonClickListener(this,3));

        float textSize = AppPrefs.getInstance().getDisplayFactor() * 12;
        binding.btnSortUsage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        binding.btnSortName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        binding.btnSortInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        binding.etAppSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)binding.etAppSearch.getLayoutParams();
        // The search field is five text-size units wide in pixels, e.g. display factor 1 and
        // density 2 give 12 × 5 × 2 = 120 px.
        lparams.width = (int)(5 * textSize * density);

        binding.shortcutListView.setClipToPadding(false);
        // The adapter must be set before populateRows runs at the end of init, because
        // populateRows calls getAdapter().notifyDataSetChanged().
        binding.shortcutListView.setAdapter(new ShortcutListAdapter(this));
        binding.shortcutListView.setOnLayoutListener(new ShortcutListLayoutListener(this));
        binding.shortcutListView.addOnScrollListener(new ShortcutListScrollListener(this));
        binding.etAppSearch.addTextChangedListener(new ShortcutSearchWatcher(this));
        binding.etAppSearch.setOnFocusChangeListener(new SearchFocusChangeListener(this));

        // Rows are built during construction, so the list is filled before the view is attached.
        updateSortButtons();
        populateRows(false);
    }

    public final void updateSortButtons() {
        int sortType = AppPrefs.getInstance().getSortOrder();
        // Order 0 selects usage, 1 name and 2 install time; any other stored value leaves all
        // three unselected.
        binding.btnSortUsage.setSelected(sortType == 0);
        binding.btnSortName.setSelected(sortType == 1);
        binding.btnSortInstall.setSelected(sortType == 2);
    }

    public final void populateRows(boolean keepPos) {
        rows.clear();
        AppPrefs prefs = AppPrefs.getInstance();
        ArrayList<LauncherItem> items = LauncherModel.getInstance().getAllAppsItems();
        ArrayList<LauncherItem> filteredItems = new ArrayList();

        // -1 means an @ category that matched nothing, which skips filtering entirely and so
        // produces no rows; -2 means plain name search.
        int category = getSearchCategory();
        Comparator<LauncherItem> comparator;

        String keyword = getKeyword();
        if (category != -1) {
            for (LauncherItem item : items) {
                // Hidden apps are dropped in every category mode.
                if (prefs.isHiddenApp(item.getKey()))
                    continue;
                if (category == -2) {
                    // An empty keyword keeps every visible app; otherwise the keyword is tested
                    // against the lowercased app name, and apps with no cached name are dropped.
                    if (keyword.length() == 0)
                        filteredItems.add(item);
                    else {
                        String name = AppNameCache.getInstance().getAppName(item.getKey());
                        if (name != null && TextHelper.isPartialMatch(name.toLowerCase(), keyword))
                            filteredItems.add(item);
                    }
                }
                else if (category >= 0 && category <= 7) {
                    // Values 0 to 7 are folder category indexes, compared with each app's category
                    // index.
                    int appCatIdx = AppCategoryCache.getInstance().getAppCategoryIndex(item.getPackageName());
                    if (appCatIdx == category)
                        filteredItems.add(item);
                }
                else {
                    // Any other value is the hashCode of a category id from getSearchCategory, so
                    // the app's category id is compared by hash.
                    String catId = AppCategoryCache.getInstance().getAppCategory(item.getPackageName());
                    if (catId.hashCode() == category)
                        filteredItems.add(item);
                }
            }

            // Sort order 1 sorts by name, 2 by install time, and 0 or any other value by usage
            // time.
            int sortType = prefs.getSortOrder();
            if (sortType == 1)
                comparator = new AppNameComparator();
            else if (sortType == 2)
                comparator = new InstallTimeComparator();
            else
                comparator = new UsageTimeComparator(LauncherModel.getInstance().getUsageMap());

            // Any exception from the sort is swallowed, so rows are still built from the filtered
            // items.
            try {
                Collections.sort(filteredItems, comparator);
            }
            catch (Throwable e) {
            }
        }

        // Items are cut into rows of tileColumns: with 4 columns, 10 items give rows of 4, 4 and
        // 2; a new row list starts only when an item needs it, so no empty row is added.
        if (filteredItems.size() > 0) {
            ArrayList<LauncherItem> line = null;
            for (LauncherItem item : filteredItems) {
                if (line == null)
                    line = new ArrayList();
                line.add(item);

                if (line.size() == tileColumns) {
                    rows.add(line);
                    line = null;
                }
            }
            if (line != null)
                rows.add(line);
        }

        binding.shortcutListView.getAdapter().notifyDataSetChanged();
        // keepPos true, used for model events, keeps the current scroll position; otherwise the
        // list returns to the first row.
        if (!keepPos)
            binding.shortcutListView.scrollToPosition(0);
        loaded = true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered on attach and unregistered on detach, so only an attached view rebuilds on
        // these events.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_ADDED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        if (AppLogger.canLog) AppLogger.writeLog("ShorCutLauncherView onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Detaching also ends keyboard monitoring if it was started.
        stopIMEMonitoring();

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_ADDED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
    }

    public static class UsageTimeComparator implements Comparator<LauncherItem> {
        public final HashMap usageMap;
        public UsageTimeComparator(HashMap<String, UsageTime> usageMap) {
            this.usageMap = usageMap;
        }
        @Override
        public int compare(LauncherItem o1, LauncherItem o2) {
            // Apps with a usage record sort before apps without; between two records the larger
            // getUseTime comes first.
            UsageTime time1 = (UsageTime)usageMap.get(o1.getPackageName());
            UsageTime time2 = (UsageTime)usageMap.get(o2.getPackageName());
            if (time1 != null && time2 == null)
                return -1;
            else if (time2 != null && time1 == null)
                return 1;

            else if (time1 != null && time2 != null) {
                if (time1.getUseTime() > time2.getUseTime())
                    return -1;
                else if (time2.getUseTime() > time1.getUseTime())
                    return 1;
            }

            // Equal use times and apps that both lack usage fall back to name order, with a
            // missing name sorting last.
            String name1 = AppNameCache.getInstance().getAppName(o1.getKey());
            String name2 = AppNameCache.getInstance().getAppName(o2.getKey());
            if (name1 == null && name2 == null)
                return 0;
            else if (name1 == null)
                return 1;
            else if (name2 == null)
                return -1;

            return name1.compareTo(name2);
        }
    }

    public static class AppNameComparator implements Comparator<LauncherItem> {

        @Override
        public int compare(LauncherItem o1, LauncherItem o2) {
            String name1 = AppNameCache.getInstance().getAppName(o1.getKey());
            String name2 = AppNameCache.getInstance().getAppName(o2.getKey());
            // A missing name on either side makes the pair count as equal.
            if (name1 == null || name2 == null)
                return 0;

            return name1.compareTo(name2);
        }
    }

    public static class InstallTimeComparator implements Comparator<LauncherItem> {
        @Override
        public int compare(LauncherItem o1, LauncherItem o2) {
            long t1 = InstallTimeCache.getInstance().getAppInstallTime(o1.getPackageName());
            long t2 = InstallTimeCache.getInstance().getAppInstallTime(o2.getPackageName());
            // Arguments are swapped so the largest install time comes first.
            return Long.compare(t2, t1);
        }
    }

    public class ShortcutRowHolder extends RecyclerView.ViewHolder {
        public final TileLayout palette;

        public ShortcutRowHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_shortcut_line, parent, false));
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Every row view gets the fixed rowHeight computed in init.
            params.height = rowHeight;
            itemView.setLayoutParams(params);

            // One palette per holder with tileColumns columns and one row; holders are reused, so
            // bindData clears it before refilling.
            TilePalette defPalette = new TilePalette(true, tileColumns, 1);
            defPalette.setTag(5);
            defPalette.setBlockRemove(true);

            palette = new TileLayout(parent.getContext(), defPalette);
            // The row palette is display-only: it neither hosts widgets nor accepts drops.
            palette.setCanHostWidget(false);
            palette.setCanDrop(false);

            ViewGroup vgroup = (ViewGroup) itemView;
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vgroup.addView(palette, lparams);
        }

        public void bindData(ArrayList<LauncherItem> data) {
            int count = data.size();
            TileLayout palette = this.palette;
            TilePalette defPalette = (TilePalette) palette.getPalette();
            // Objects from the previous binding are removed by walking a copy, so removal cannot
            // disturb the collection being iterated.
            ArrayList<PaletteObject> poL = new ArrayList<>(defPalette.getPaletteObjects());
            for (PaletteObject po : poL) {
                defPalette.removePaletteObject(po);
            }

            for (int index = 0; index < count; index++) {
                LauncherItem appInfo = data.get(index);
                ShortCut obj = new ShortCut(null, appInfo.getKey());
                // Each item is placed with its index in the row as the first TilePaletteData
                // value, so items fill the row in list order.
                palette.getPalette().addPaletteObject(obj, new TilePaletteData(index, 0, 1, 1));
            }
            // A short row is shifted right by half its empty columns to centre it: with a 1080 px
            // width and 60 px for the 20dp margin, 4 columns are 255 px each, so a 2-item row
            // moves (4 − 2) × 255 / 2 = 255 px; full rows move 0.
            int paletteWidth = DisplayUtils.getDisplayWidth(false) - DisplayUtils.PixelFromDP(20);
            paletteWidth = paletteWidth / tileColumns;
            int left = (tileColumns - count) * paletteWidth / 2;
            palette.setTranslationX(left);
        }
    }

    @Override
    public void onEventDispatched(int eventId, Object param) {
        // Event 1168 only scrolls back to the first row; 1008, 1010 and 1170 rebuild the rows
        // while keeping the scroll position.
        if (eventId == 1168) {
            if (binding.shortcutListView != null)
                binding.shortcutListView.scrollToPosition(0);
        }
        else if (eventId == 1008 || eventId == 1010
                    || eventId == 1170) {
            populateRows(true);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero height is skipped. The top padding is a third of the height left after 170dp, e.g.
        // 2000 px at density 3 gives (2000 − 510) / 3 = 496 px; the bottom keeps 50dp, and
        // clipToPadding false from init lets rows draw in the padding.
        if (h > 0) {
            int topPadding = h - DisplayUtils.PixelFromDP(70 + 100);
            int bottomPadding = DisplayUtils.PixelFromDP(50);
            binding.shortcutListView.setPadding(0, topPadding/3, 0, bottomPadding);
            binding.shortcutListView.scrollToPosition(0);
        }
    }

    // Shrinks and fades each visible row by its distance from the bottom area of the list.
    public final void scaleRowsByPosition() {
        int childCount = binding.shortcutListView.getChildCount();
        if (childCount == 0)
            return;

        int bottomSpace = DisplayUtils.PixelFromDP(100);

        int bottomGuard = DisplayUtils.PixelFromDP(60);
        int fullScreenSize = binding.shortcutListView.getHeight();
        // The guard line sits 60dp above the list's bottom; rows ending below it are measured by
        // their overshoot, rows above it by their distance up from it.
        int bottomLayoutY = fullScreenSize - bottomGuard;
        boolean tooTallFont = LauncherHelper.isTabletDisplay() || LauncherHelper.isFoldableDisplay();
        // Tablet and foldable displays get a 3.5 × 100dp band of full-size rows above the guard
        // line instead of 2 × 100dp.
        float scaleFactor = tooTallFont ? 3.5f : 2f;

        for (int child = 0; child < childCount; child++) {
            View childView = binding.shortcutListView.getChildAt(child);
            int childBottom = childView.getBottom();

            boolean outside = (childBottom > bottomLayoutY);
            int distance = childBottom - bottomLayoutY;
            // Rows inside the band get distance 0; farther rows count only what lies beyond the
            // band, and overshoot below the line is divided by 3.
            if (!outside)
                distance = Math.max(0, Math.abs(distance) - (int) (bottomSpace * scaleFactor));
            else
                distance = Math.abs(distance)/3;

            // The ratio becomes an angle of 0 to 90 degrees whose cosine is the fade: at density
            // 1, height 1000 on a phone the line is at 940, so a row ending at 340 gives (600 −
            // 200) / 840 ≈ 0.48, about 43°, scale and alpha ≈ 0.73; a row ending at 1000 gives 20
            // / 60 → 30°, ≈ 0.87.
            float yRatio = (float) Math.abs(distance) / (outside ? bottomGuard : (bottomLayoutY - bottomSpace));
            yRatio = Math.min(90, yRatio * 90);
            yRatio = Math.max(0, yRatio);

            float fade = (float) Math.cos((float) (yRatio * Math.PI / 180));
            float scale = Math.min(1.0f, fade);
            childView.setScaleX(scale);
            childView.setScaleY(scale);
            childView.setAlpha(fade);
        }
    }

    public void onSortUsageClick(View v) {
        // Each sort handler stores its order, refreshes the buttons and rebuilds from the first
        // row.
        AppPrefs.getInstance().setSortOrder(0);
        updateSortButtons();
        reload(false);
    }

    public void onSortNameClick(View v) {
        AppPrefs.getInstance().setSortOrder(1);
        updateSortButtons();
        reload(false);
    }

    public void onSortInstallClick(View v) {
        AppPrefs.getInstance().setSortOrder(2);
        updateSortButtons();
        reload(false);
    }

    public void onChangeModeClick(View v) {
        // Stores list type 1 and dispatches the clear-pages event with true and the animate event;
        // this view does not rebuild itself here.
        AppPrefs.getInstance().setListType(1);

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, true);
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ANIMATE_LAUNCHER_VIEW, null);
    }

    public void stopIMEMonitoring() {
        // Does nothing unless monitoring was started; imeObserver is set to null below, so a
        // second call, such as from onDetachedFromWindow, does nothing.
        if (imeObserver != null && binding.etAppSearch != null) {
            if (AppLogger.canLog) AppLogger.writeLog("ShorCutLauncherView stopIMEMonitoring");
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_INSET_CHANGED, imeObserver);
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_KEYPAD_UP_DOWN, imeObserver);
            imeObserver = null;

            binding.etAppSearch.clearFocus();
            // The keyboard is hidden through the app-wide context from AppBase; if that is null
            // only the focus is cleared.
            Context context = AppBase.getInstance().getContext();
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.etAppSearch.getWindowToken(), 0);
            }
            // After hiding, InsetsPopupBase's reference is released and the IME-hidden event is
            // dispatched.
            InsetsPopupBase.releaseRef();

            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_IME_HIDDEN, null);
        }
    }

    public ImePaddingListener imeObserver;
    public void searchApps() {
        // SearchFocusListener runs as the result of a DelayedCommand created with 100 rather than
        // at once.
        DelayedCommand command = new DelayedCommand(100);
        command.setOnCommandResult(new SearchFocusListener(this));
        command.execute();
    }

    public String getKeyword() {
        Editable keyword = binding.etAppSearch.getText();
        // Trimmed, so whitespace-only text counts as empty.
        return keyword.toString().trim();
    }

    public int getSearchCategory() {
        String keyword = getKeyword();
        // Empty text and text without a leading @ both return -2, the plain name search.
        if (keyword.length() == 0)
            return -2;
        String catString, catKeyword;
        if (keyword.startsWith("@")) {
            catKeyword = keyword.substring(1);
            // After @, a folder category name gives its index; otherwise the name is looked up as
            // a category id whose hashCode is returned, or -1 when no id exists, which
            // populateRows turns into an empty list.
            int catIdx = AppCategoryCache.getFolderCategoryIndex(getContext(), catKeyword);
            if (catIdx != -1)
                return catIdx;
            else
                catString = AppCategoryCache.getInstance().getAppCategoryIdForName(catKeyword);
        }
        else
            return -2;

        return catString != null ? catString.hashCode() : -1;
    }

    public void clearSearch() {
        if (binding.etAppSearch != null) {
            Editable keyword = binding.etAppSearch.getText();
            // Text is reset only when non-empty, so the ShortcutSearchWatcher is not triggered for
            // a field that is already empty.
            if (keyword.length() != 0)
                binding.etAppSearch.setText("");
        }
    }
    public void reload(boolean keepPos) {
        // Used by the sort handlers; keepPos false returns the list to the first row.
        updateSortButtons();
        populateRows(keepPos);
    }
}
