/*
 * A panel with a search box above a grid of all apps, shown and hidden with a 300 ms scale
 * animation from its bottom-right corner. SearchCommand runs as a ThreadCommand: it builds a 1x1
 * ShortCut per app that has a cached name, filters on a lower-cased partial match, and sorts by
 * name. SearchCompleteListener then installs the results into allItems for AppGridAdapter. The
 * first search runs when the view becomes VISIBLE with no list yet. Detaching cancels the search,
 * the animator and pendingCommand.
 */
package com.peltazo.widelauncher.controls.launcher;

import app.launcher.AppNameCache;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.shortcut.AppsScaleEndListener;
import app.launcher.shortcut.AppsScaleUpdateListener;
import app.launcher.shortcut.SearchTextWatcher;
import app.launcher.shortcut2.ShortCutView;
import app.ui.TextHelper;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SelectAllAppsView extends FrameLayout {

    /**
     * Shared by every ShortCut that SearchCommand builds.
     */
    public TilePalette palette;
    /**
     * Guards show and hide, so repeated calls don't restart the animation.
     */
    public boolean showing;
    public LinearLayout container;
    public EditText searchEdit;
    public ObjectAnimator animator;
    public RecyclerView recyclerView;
    /**
     * Null until the first search completes; afterwards it holds the latest search's results.
     */
    public ArrayList<ShortCut> allItems;
    public int columnCount;
    public DelayedCommand pendingCommand;
    /**
     * At most one search is kept here; starting a new one cancels the old one first.
     */
    public SearchCommand searchCommand;

    public SelectAllAppsView(Context context) {
        super(context);
        initViews(context);
    }

    public SelectAllAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (searchCommand != null) { searchCommand.cancel(); searchCommand = null; }
        if (animator != null) {
            // Cleared before cancel(), because Animator.cancel() notifies the end listeners
            // synchronously, and they then see no current animator.
            ObjectAnimator tmp = animator;
            animator = null;
            tmp.cancel();
        }
        if (pendingCommand == null) return;
        pendingCommand.cancel();
        pendingCommand = null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The full list loads only on the first show; later visibility changes keep the current
        // list.
        if (visibility == VISIBLE && allItems == null) {
            if (searchCommand != null) { searchCommand.cancel(); searchCommand = null; }
            // A null query returns every app.
            searchCommand = new SearchCommand(null);
            searchCommand.setOnCommandResult(new SearchCompleteListener(this));
            searchCommand.execute();
        }
    }

    public final void initViews(Context context) {
        setClickable(true);
        palette = new TilePalette();
        palette.setPaletteSize(columnCount, 1);
        palette.setBlockRemove(true);
        palette.setShowTitle(true);
        palette.setVPMode(false);
        palette.setPaletteColor(Color.WHITE);
        float defaultDensity = context.getResources().getDisplayMetrics().density;

        // Read from prefs and used as the grid's span count.
        columnCount = AppPrefs.getInstance().getTileColCount();
        // 10 dp of padding; at density 3.0 this is 30 px.
        int padding = (int) (10.0f * defaultDensity);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.setBackgroundResource(DrawableIds.bg_item_menu);
        container.setPadding(padding, padding, padding, padding);
        addView(container);

        LinearLayout.LayoutParams laparam;
        laparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchEdit = new EditText(context);
        searchEdit.setLayoutParams(laparam);
        searchEdit.setBackgroundColor(0xffffff);
        searchEdit.setTextColor(0xff000000);
        searchEdit.setHintTextColor(0x80000000);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setHint(StringResourceIds.search_hint);
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // Typing in the box drives new searches through this watcher.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        container.addView(searchEdit);

        recyclerView = new RecyclerView(context);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        recyclerView.setLayoutManager(layoutManager);
        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lparam.setMargins(0, (int) (defaultDensity * 5), 0, 0);
        container.addView(recyclerView, lparam);
        // The adapter reads allItems directly, so it shows nothing until a search fills the list.
        recyclerView.setAdapter(new AppGridAdapter(this));
    }

    public final void animateVisibility(boolean visible) {
        if (animator != null) {
            ObjectAnimator tmp = animator;
            animator = null;
            tmp.cancel();
        }

        // Pivoting at the bottom-right corner makes the container scale toward and away from that
        // corner.
        container.setPivotX(container.getWidth());
        container.setPivotY(container.getHeight());
        animator = new ObjectAnimator();
        animator.setDuration(300);

        if (visible)
            animator.setFloatValues(0.0f, 1.0f);
        else
            animator.setFloatValues(1.0f, 0.0f);

        animator.setTarget(container);
        animator.addUpdateListener(new AppsScaleUpdateListener(this));
        // The end listener is given the final scale of this direction.
        animator.addListener(new AppsScaleEndListener(this, visible ? 1.0f : 0.0f));
        animator.start();
    }

    public EditText getEtSearch() {
        return searchEdit;
    }

    public void hide() {
        // Already hidden, so there is nothing to animate.
        if (!showing) return;
        showing = false;
        animateVisibility(false);

    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) return;
        showing = true;
        // Setting VISIBLE before animating starts the initial search if no list is loaded yet.
        setVisibility(VISIBLE);
        animateVisibility(true);
    }

    /**
     * Each grid cell is a FrameLayout, as tall as the preferred tile height, with a ShortCutView
     * filling it.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder{

        public final ShortCutView paletteView;

        public AppViewHolder(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));
            Context context = parent.getContext();
            int tileHeight = AppPrefs.getInstance().getTileHeight();
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tileHeight));

            paletteView = new ShortCutView(context, false);
            ((FrameLayout)itemView).addView(paletteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        public void bindData(ShortCut shortCut) {
            paletteView.setPaletteObject(shortCut);
        }
    }

    public class SearchCommand extends ThreadCommand {
        public ArrayList<ShortCut> results;
        public String query;

        /**
         * The query is lower-cased once here, and app names are lower-cased in handleCommand, so
         * matching ignores case.
         */
        public SearchCommand(String query) {
            if (query != null) {
                this.query = query.toLowerCase();
            }
        }

        public ArrayList<ShortCut> getResult() {
            return results;
        }

        @Override
        public void handleCommand() {
            Collection<LauncherItem> all = LauncherModel.getInstance().copyAllAppsMap().values();
            // Sized for the case where every app matches.
            results = new ArrayList<ShortCut>(all.size());
            AppNameCache nameCache = AppNameCache.getInstance();
            for (LauncherItem item: all) {
                String key = item.getKey();
                ShortCut shortCut = new ShortCut(palette, key);
                String appName = nameCache.getAppName(key);
                // Apps without a cached name are left out of the results.
                if (appName == null) continue;
                appName = appName.toLowerCase();
                // The lower-cased name is stored as the tag, which ShortCutNameComparator reads
                // when sorting.
                shortCut.setTag(appName);
                // Each entry is a 1x1 tile at position 0,0.
                shortCut.setPaletteData(new TilePaletteData(0, 0, 1, 1));

                // With a null query every named app is kept.
                if (query != null && !TextHelper.isPartialMatch(appName, query)) continue;
                results.add(shortCut);
            }

            Collections.sort(results, new ShortCutNameComparator());
        }
    }
}
