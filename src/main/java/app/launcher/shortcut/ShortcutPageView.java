/*
 * Paged launcher view on PageLauncherView. setupViews fills the inherited pages list, and reload
 * rebuilds the pager from it while optionally keeping the index. While attached it follows app,
 * hidden-app, palette and pager-scroll events. A palette change creates pendingSaveCommand, whose
 * completion goes to CommandCompletedListener. saveCustomLayout stores the flattened custom pages
 * through PaletteManager, then reflows pages in place to the page size and raises the rearrange
 * event. The sort and custom buttons change AppPrefs first and reload afterwards.
 */
package app.launcher.shortcut;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.PaletteManager;
import app.state.AppStateStore;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.binding.ShortcutPageLauncherBinding;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import app.launcher.LauncherHelper;

/**
 * Shows apps as pages of getCols() × getRows() shortcuts. Pages are either sorted from the full
 * app list or, in custom mode, kept in the stored palette order. Hidden apps are left out either
 * way.
 */
public class ShortcutPageView extends PageLauncherView {
    /**
     * Bound from rootView in initView. Everything here that touches binding needs initView to have
     * run first.
     */
    public ShortcutPageLauncherBinding binding;
    
    /**
     * While this is set, a palette change is waiting and the custom layout counts as unsaved.
     * Detach and the sort buttons cancel it and save directly.
     */
    public DelayedCommand pendingSaveCommand;
    
    public ShortcutPageView(Context context) {
        super(context);
    }
    
    @Override
    public int getLayoutId() {
        return LayoutRes.view_shortcut_page_launcher;
    }
    
    @Override
    public int getCols() {
        // Columns come straight from the tile column preference. A page holds getCols() ×
        // getRows() objects.
        return AppPrefs.getInstance().getTileColCount();
    }
    
    @Override
    public int getRows() {
        // Tile height in pixels; it must be positive for the division below.
        int rowHeight= AppPrefs.getInstance().getTileHeight();
        // Leaves one tile row free and caps at 6. For example, 1920 px high with 240 px tiles
        // gives 8 − 1 = 7, capped to 6.
        int rows= DisplayUtils.getDisplayHeight(true) / rowHeight - 1;
        // min only caps from above: a screen shorter than two tile heights gives 0 or fewer rows.
        return Math.min(6, rows);
    }
    
    @Override
    public int getGuideTextId() {
        return StringResourceIds.laucher_popup_palette_guide;
    }
    
    @Override
    public final void initView(Context context) {
        super.initView(context);
        binding= ShortcutPageLauncherBinding.bind(rootView);
        // Click handlers are separate objects holding this view. SortClickHandler receives 0 for
        // custom, 1 usage, 2 name and 3 mode change, codes that differ from AppPrefs sort codes.
        // The install button has its own class.
        binding.btnCustom.setOnClickListener(new SortClickHandler(this, 0));
        binding.btnSortInstall.setOnClickListener(new SortInstallClickListener(this));
        binding.btnSortUsage.setOnClickListener(new SortClickHandler(this, 1));
        binding.btnSortName .setOnClickListener(new SortClickHandler(this, 2));
        binding.btnChangeMode.setOnClickListener(new SortClickHandler(this, 3));
        float scale= AppPrefs.getInstance().getDisplayFactor();
        // Sort button text is 12 dip times the display factor; for example, a factor of 1.5 gives
        // 18.
        float textSize= 12f * scale;
        binding.btnSortUsage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        binding.btnSortName .setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        binding.btnSortInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Sets the initial button selection from the stored preferences.
        updateSortButtons();
    }
    
    /**
     * Reads both preferences on every call, so it must run after any setSortOrder or setCustomMode
     * to keep the buttons matching.
     */
    public final void updateSortButtons() {
        int nSortOrder= AppPrefs.getInstance().getSortOrder();
        boolean bCustomMode= AppPrefs.getInstance().isCustomMode();
        // Sort codes are 0 usage, 1 name and 2 install time. In custom mode no sort button is
        // selected.
        binding.btnSortUsage.setSelected(!bCustomMode && (nSortOrder== 0));
        binding.btnSortName .setSelected(!bCustomMode && (nSortOrder==1));
        binding.btnSortInstall.setSelected(!bCustomMode && (nSortOrder==2));
        binding.btnCustom.setSelected(bCustomMode);
    }
    
    @Override
    public final boolean canDrop() {
        // Drops are accepted only in custom mode, the only mode whose order is stored.
        return AppPrefs.getInstance().isCustomMode();
    }
    
    @Override
    public final void setupViews() {
        boolean bCustomMode= AppPrefs.getInstance().isCustomMode();
        // Custom mode pages the stored palette objects and returns before any sorting.
        if (bCustomMode==true) {
            initCustomView();
            return;
        }
        // The same pages list object is cleared and refilled, never replaced.
        this.pages.clear();
        AppPrefs prefs= AppPrefs.getInstance();
        ArrayList<LauncherItem> allAppsItems= LauncherModel.getInstance().getAllAppsItems();
        ArrayList<LauncherItem> visibleItems= new ArrayList<LauncherItem>();
        for (LauncherItem item : allAppsItems) {
            if (prefs.isHiddenApp(item.getKey())) {
                continue;
            }
            visibleItems.add(item);
        }
        int nSortOrder= AppPrefs.getInstance().getSortOrder();
        // Code 1 sorts by name and 2 by install time; any other value sorts by usage.
        Comparator comparator;
        if (nSortOrder==1) {
            comparator= new ShortcutLauncherView.AppNameComparator();
        } else if (nSortOrder==2) {
            comparator= new ShortcutLauncherView.InstallTimeComparator();
        } else {
            comparator= new ShortcutLauncherView.UsageTimeComparator(LauncherModel.getInstance().getUsageMap());
        }
        // An exception from the comparator is swallowed, so paging still runs on the list as it
        // stands.
        try {
            Collections.sort(visibleItems, comparator);
        } catch (Throwable e) {}
        // Fills pages in order, and the last one may be short. For example, 20 per page and 45
        // apps give pages of 20, 20 and 5. No visible apps leaves no pages.
        int pageSize= getCols() * getRows();
        if (visibleItems.size() > 0) {
            ArrayList<PaletteObject> page= null;
            for (LauncherItem item : visibleItems) {
                if (page==null) {
                    page= new ArrayList<PaletteObject>();
                }
                // Each entry is a new ShortCut built from the app key with a null first argument,
                // so sorted pages never hold PaletteManager's objects.
                page.add(new ShortCut(null, item.getKey()));
                if (page.size()== pageSize) {
                    this.pages.add(page);
                    page= null;
                }
            }
            if (page!=null) {
                this.pages.add(page);
            }
        }
    }
    
    /**
     * Pages the palette objects in stored order. A null list counts as empty.
     */
    protected void initCustomView() {
        ArrayList<PaletteObject> objects= PaletteManager.getInstance().getObjects();
        if (objects==null) {
            objects=new ArrayList<PaletteObject>();
        }
        this.pages.clear();
        AppPrefs prefs= AppPrefs.getInstance();
        ArrayList<PaletteObject> visibleObjects= new ArrayList<PaletteObject>();
        for (PaletteObject object : objects) {
            // Only shortcuts are checked against hidden apps; other palette objects always stay.
            if ((object instanceof ShortCut) && (prefs.isHiddenApp(object.getSrcId()))) {
                continue;
            }
            visibleObjects.add(object);
        }
        // Unlike setupViews, getCols() × getRows() is computed again for each object. With no
        // visible objects, page stays null and pages stays empty.
        ArrayList<PaletteObject> page= null;
        for (PaletteObject obj: visibleObjects) {
            if (page==null) {
                page= new ArrayList<PaletteObject>();
            }
            page.add(obj);
            if (page.size()== getCols() * getRows()) {
                this.pages.add(page);
                page= null;
            }
        }
        if (page!=null) {
            this.pages.add(page);
        }
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // These registrations must be matched one for one in onDetachedFromWindow, or a detached
        // view keeps reloading.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_ADDED, this);
        
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_CUSTOM_PALETTE_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_NEED_UPDATE_CUSTOM_PALETTE, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SCROLL_VIEW_PAGER, this);
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_ADDED, this);
        
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_CUSTOM_PALETTE_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_NEED_UPDATE_CUSTOM_PALETTE, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SCROLL_VIEW_PAGER, this);
        // Saves a pending custom layout before the view goes away.
        if (this.pendingSaveCommand!=null) {
            this.pendingSaveCommand.cancel();
            this.pendingSaveCommand= null;
            this.saveCustomLayout();
        }
        
    }
    
    @Override
    public void onEventDispatched(int command, Object param) {
        // Commands not handled here go to PageLauncherView's handler.
        if (command== 1008 ||
                command== 1010 ||
                command== 1170) {
            // These events rebuild the pages but keep the current page index.
            this.reload(true);
        } else if (command== 1207) {
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CONTROL, "All Apps Changed");
            // A change to all apps rebuilds the view only in custom mode.
            if (AppPrefs.getInstance().isCustomMode()==true) {
                this.reload(true);
            }
        } else if (command== 1209) {
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CONTROL, "palette changed");
            // Any earlier pending command is cancelled, so a burst of palette changes leaves just
            // one pending.
            if (pendingSaveCommand != null) {
                pendingSaveCommand.cancel();
                pendingSaveCommand = null;
            }
            pendingSaveCommand = new DelayedCommand(0L);
            // Completion of the new command goes to a CommandCompletedListener that holds this
            // view.
            pendingSaveCommand.setOnCommandResult(new CommandCompletedListener(this));
            pendingSaveCommand.execute();
        } else if (command== 1202) {
            // param must be a Boolean. True moves to the previous page and false to the next, each
            // only within bounds and only while the slide view is showing.
            boolean bNext= (Boolean) param;
            // The swipe layout must be stored in AppStateStore under swipeUpLayout, or this call
            // throws on null. A null param also throws when unboxed.
            SwipeUpDownLayout swipeUpLayout= (SwipeUpDownLayout) AppStateStore.getInstance().getValue("swipeUpLayout");
            if (swipeUpLayout.isShowingSlideView()) {
                if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CONTROL, "handleScrollViewPager : " + bNext);
                if (bNext) {
                    if (binding.viewPager.getCurrentItem() > 0) {
                        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1, true);
                    }
                } else {
                    // For example, with 3 pages, index 2 is last, so a false request stops there.
                    if (binding.viewPager.getCurrentItem() < this.pages.size() - 1) {
                        binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1, true);
                    }
                }
            }
        } else {
            super.onEventDispatched(command, param);
        }
    }
    
    /**
     * bKeepCurrent restores the index read before the rebuild. With false, the position is left as
     * setupPager sets it.
     */
    public final void reload(boolean bKeepCurrent) {
        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CONTROL, "reload list");
        
        // The index is read before setupViews replaces the pages.
        int nCurrent=0;
        if (binding.viewPager!=null) {
            nCurrent= binding.viewPager.getCurrentItem();
        }
        
        // setupViews refills pages before the pager is emptied and set up again.
        this.setupViews();
        // The adapter is detached and old page views removed so setupPager starts from an empty
        // pager.
        binding.viewPager.setAdapter(null);
        binding.viewPager.removeAllViews();
        this.delayOffscreenLimit();
        this.setupPager();
        
        if (bKeepCurrent) {
            // The old index is reapplied as is, even if the rebuild produced fewer pages.
            binding.viewPager.setCurrentItem(nCurrent);
        }
    }
    
    /**
     * Called on detach, before a sort button leaves custom mode, and from the pending palette
     * command path. It both persists the pages and reflows them in place.
     */
    public final void saveCustomLayout() {
        // Only custom mode has a layout to save. Callers leaving custom mode must call this before
        // switching the mode off.
        if (AppPrefs.getInstance().isCustomMode()==false) {
            return;
        }
        
        // Flattens all pages in order. A repeated shortcut source id keeps only its first
        // occurrence; other objects are never dropped. The in-memory pages still hold any repeats.
        HashMap<String, Boolean> dupTable= new HashMap<String, Boolean>();
        // The saved list holds the same PaletteObject instances as pages; nothing is copied.
        ArrayList<PaletteObject> resultObjects= new ArrayList<PaletteObject>();
        for (ArrayList<PaletteObject> page : this.pages) {
            for (PaletteObject obj : page) {
                if (obj instanceof ShortCut) {
                    // For example, pages [A, B] and [A, C] save as A, B, C.
                    if (dupTable.containsKey(obj.getSrcId())) {
                        continue;
                    }
                    dupTable.put(obj.getSrcId(), true);
                }
                resultObjects.add(obj);
            }
        }
        // The objects are stored before the in-memory reflow, so the saved order does not depend
        // on page boundaries.
        PaletteManager.getInstance().setObjects(resultObjects);
        PaletteManager.getInstance().saveToFile();
        
        // 각 페이지를 페이지 크기에 맞게 다시 채운다
        int pageSize= this.getCols() * this.getRows();
        // The page count is fixed before the reflow, so pages added below for overflow are not
        // visited by this loop.
        int nPages= this.pages.size();
        ArrayList<PaletteObject> excess= new ArrayList<PaletteObject>();
        // Reflows pages to pageSize. Overflow moves, in order, to the front of the next page. A
        // short page pulls from the head of the next page until it is full or that page is empty,
        // and the last page never pulls. For example, with size 20, pages of 22 and 5 become 20
        // and 7.
        for (int nPageIndex = 0; nPageIndex < nPages; nPageIndex++) {
            ArrayList<PaletteObject> curPage = this.pages.get(nPageIndex);
            // Carried-over objects go to the front in their original order, because idx rises with
            // each insert.
            if (excess.size() > 0) {
                int idx = 0;
                for (PaletteObject obj : excess) {
                    curPage.add(idx++, obj);
                }
                excess.clear();
            }
            if (curPage.size() > pageSize) {
                while (curPage.size() > pageSize) {
                    // Removing at index pageSize again and again strips the tail in order; with
                    // size 20 and 22 items, items 21 and 22 move on.
                    excess.add(curPage.remove(pageSize));
                }
            } else if (nPageIndex < nPages - 1) {
                // Each pull takes the next page's first object, so order across pages is kept. The
                // next page's own overflow is handled on its turn.
                while (curPage.size() < pageSize) {
                    ArrayList<PaletteObject> nextPage= pages.get(nPageIndex + 1);
                    if (nextPage.size()==0) {
                        break;
                    }
                    curPage.add(nextPage.remove(0));
                }
            }
        }
        // 남는 객체가 있는경우는 새로운 페이지를 추가해 주어야함
        if (excess.size() > 0) {
            // Overflow left after the last page becomes new pages of up to pageSize each. The page
            // count changed, so the adapter and indicator are refreshed.
            while (excess.size() > 0) {
                ArrayList<PaletteObject> curPage= new ArrayList<PaletteObject>();
                // For example, 45 leftover objects with size 20 give new pages of 20, 20 and 5.
                while (excess.size() > 0) {
                    curPage.add(excess.remove(0));
                    if (curPage.size() >= pageSize) {
                        break;
                    }
                }
                this.pages.add(curPage);
            }
            
            binding.viewPager.getAdapter().notifyDataSetChanged();
            binding.vPageIndicator.reload();
        } else {	// 없는경우는 lastPage의 갯수가 0일때에만 삭제처리한다
            boolean bNeedNotify= false;
            // Only trailing empty pages are removed, stopping at the last non-empty one; empty
            // pages in the middle stay.
            for (int i = nPages - 1; i >= 0; i--) {
                ArrayList<PaletteObject> curPage = pages.get(i);
                if (curPage.size()== 0) {
                    pages.remove(curPage);
                    bNeedNotify= true;
                } else {
                    break;
                }
            }
            if (bNeedNotify) {
                binding.viewPager.getAdapter().notifyDataSetChanged();
                binding.vPageIndicator.reload();
            }
        }
        
        // Child pages ignore notifications only around the 1210 event that this save raises
        // itself.
        this.setIgnoreNotify(true);
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_REARRANGE_CUSTOM_PAGES, null);
        this.setIgnoreNotify(false);
    }
    
    public void setIgnoreNotify(boolean bIgnore) {
        View child;
        // Only the pager's current child views are reached; pages it has not created are not
        // toggled.
        int nChildCount= binding.viewPager.getChildCount();
        for (int i= 0; i < nChildCount; i++) {
            child= binding.viewPager.getChildAt(i);
            if (child instanceof PaletteGridView) {
                ((PaletteGridView) child).setIgnoreNotify(bIgnore);
            }
        }
    }
    
    public void onCustomClick(View v) {
        // Enters custom mode and reloads at the first page. A pending palette command is left in
        // place.
        AppPrefs.getInstance().setCustomMode(true);
        this.updateSortButtons();
        // With false, the index from the sorted view is not carried over into custom mode.
        this.reload(false);
    }
    
    public void onSortUsageClick(View v) {
        // Saves a pending custom layout before custom mode is turned off below, because
        // saveCustomLayout does nothing outside custom mode.
        if (this.pendingSaveCommand!=null) {
            this.pendingSaveCommand.cancel();
            this.pendingSaveCommand= null;
            this.saveCustomLayout();
        }
        // Sort code 0 is usage, the same code updateSortButtons and setupViews use.
        AppPrefs.getInstance().setSortOrder(0);
        AppPrefs.getInstance().setCustomMode(false);
        this.updateSortButtons();
        this.reload(false);
    }
    
    public void onChangeModeClick(View v) {
        // Sets list type 0, then dispatches the clear-pages event with true and the animate event.
        // This view does not reload itself here.
        AppPrefs.getInstance().setListType(0);
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, true);
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ANIMATE_LAUNCHER_VIEW, null);
        
    }
    
    public void onSortNameClick(View v) {
        // Same save as in onSortUsageClick, done before custom mode is turned off.
        if (this.pendingSaveCommand!=null) {
            this.pendingSaveCommand.cancel();
            this.pendingSaveCommand= null;
            this.saveCustomLayout();
        }
        // Code 1 selects the name comparator in setupViews.
        AppPrefs.getInstance().setSortOrder(1);
        AppPrefs.getInstance().setCustomMode(false);
        this.updateSortButtons();
        this.reload(false);
    }
    
    public void onSortInstallClick(View v) {
        // Same save as in onSortUsageClick, done before custom mode is turned off.
        if (this.pendingSaveCommand!=null) {
            this.pendingSaveCommand.cancel();
            this.pendingSaveCommand= null;
            this.saveCustomLayout();
        }
        // Code 2 selects the install-time comparator in setupViews.
        AppPrefs.getInstance().setSortOrder(2);
        AppPrefs.getInstance().setCustomMode(false);
        this.updateSortButtons();
        this.reload(false);
    }
}
