/*
 * Scrollable list of the installed app widgets, shown as rows of widget previews, each row a
 * one-row TilePalette. reloadWidgets groups the model's widget list, minus blocked packages, into
 * rows of 2 (portrait) or 3 (landscape) and refreshes the RecyclerView adapter; any widget added,
 * updated or removed event received while attached triggers a reload that keeps the scroll
 * position. adjustItemScale fades and shrinks rows by their distance from the list's bottom line,
 * and onSizeChanged sets the padding that line depends on.
 */
package app.launcher.shortcut;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette2.TileLayout;
import app.ui.DisplayUtils;
import app.ui.binding.WidgetLauncherBinding;
import util.StringUtils;

import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.EventDispatcher;

import com.peltazo.widelauncher.DimenResIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WidgetListView extends FrameLayout implements EventObserver {

    public ViewGroup rootView;
    public WidgetLauncherBinding binding;

    /**
     * Widgets per row: 3 in landscape, 2 in portrait, fixed when the view is built.
     */
    public int columns;
    /**
     * Each entry is one row's list of AppWidgetProviderInfo, at most columns long.
     */
    public final ArrayList widgetRows = new ArrayList();

    public WidgetListView(Context context) {
        super(context);
        initViews(context);
    }

    public WidgetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        rootView = (ViewGroup)LayoutInflater.from(context).inflate(LayoutRes.view_widget_launcher, this, false);
        addView(rootView);
        binding = WidgetLauncherBinding.bind(rootView);

        boolean landscape = AppPrefs.getInstance().isLandscapeMode();
        columns = landscape ? 3 : 2;
        binding.tvDragGuide.setText(getGuideTextId());
        if (LauncherHelper.isTabletDisplay()) {
            float scale = AppPrefs.getInstance().getDisplayFactor();
            binding.tvDragGuide.setScaleX(scale);
            binding.tvDragGuide.setScaleY(scale);
        }

        binding.widgetListView.setClipToPadding(false);
        binding.widgetListView.setAdapter(new ShortcutRowAdapter(this));
        binding.widgetListView.setOnLayoutListener(new ShortcutLayoutListener(this));
        binding.widgetListView.addOnScrollListener(new ShortcutScrollListener(this));
        // Fills the rows once at construction without restoring scroll, since there is none yet.
        reloadWidgets(false);
    }

    public final void reloadWidgets(boolean keepScrollPosition) {
        // The scroll offset is read before the rows are cleared so it can be put back afterwards.
        int scrollPosition = binding.widgetListView.getScrollY();

        widgetRows.clear();

        ArrayList<AppWidgetProviderInfo> list = LauncherModel.getInstance().getAppWidgetInfoList();
        if (list.size() > 0) {
            ArrayList widgetGroupList = null;
            for (AppWidgetProviderInfo wi : list) {
                if (LauncherHelper.isBlockedWidget(wi.provider.getPackageName()))
                    continue;

                if (widgetGroupList == null) {
                    widgetGroupList = new ArrayList();
                }
                widgetGroupList.add(wi);
                // A row is closed as soon as it holds columns entries; with 2 columns and 5
                // allowed widgets the rows hold 2, 2 and 1, the short last row being added after
                // the loop.
                if (widgetGroupList.size() == columns) {
                    widgetRows.add(widgetGroupList);
                    widgetGroupList = null;
                }
            }

            if (widgetGroupList != null) {
                widgetRows.add(widgetGroupList);
            }
        }

        binding.widgetListView.getAdapter().notifyDataSetChanged();
        if (keepScrollPosition) {
            binding.widgetListView.setScrollY(scrollPosition);
        }
    }

    // rows fade and shrink as they go into the bottom padding or far above the bottom line
    public final void adjustItemScale() {
        int count = binding.widgetListView.getChildCount();
        if (count == 0)
            return;

        // Above the bottom line, a row keeps full size until it is more than twice this range
        // away.
        int adjustRange = (int)StringUtils.scale(DisplayUtils.PixelFromDP(140));

        int paddingBottom = binding.widgetListView.getPaddingBottom();
        int lineRange = binding.widgetListView.getHeight() - paddingBottom;
        for (int i = 0; i < count; i++) {
            View v = binding.widgetListView.getChildAt(i);
            int top = v.getTop();
            int bottom = top + v.getHeight();
            // Positive when the row's bottom reaches into the bottom padding, negative when it is
            // above the line.
            int deltaBottom = bottom - lineRange;

            boolean inside = (deltaBottom > 0);
            int distance = Math.abs(deltaBottom);
            float ratio;
            if (inside) {
                // In the padding the fade uses a third of the depth over the padding height: with
                // 90 px padding, a row 135 px past the line gives 45 / 90 = 0.5, and the row is
                // fully faded at 270 px.
                ratio = (float)(distance / 3) / paddingBottom;
            } else {
                // Above the line, with for example adjustRange 400 and lineRange 1600, a row 1400
                // px up gives (1400 - 800) / 1200 = 0.5, and rows up to 800 px away give 0.
                ratio = (float)Math.max(0, distance - adjustRange * 2) / (lineRange - adjustRange);
            }
            // The ratio is clamped to a quarter turn, so alpha = cos(angle) falls from 1 to 0; a
            // ratio of 0.5 gives 45 degrees and about 0.71 for both alpha and scale.
            float angle = (float)(Math.min(Math.max(0f, ratio * 90f), 90f) * Math.PI / 180);
            float alpha = (float)Math.cos(angle);
            float scale = Math.min(1, alpha);
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setAlpha(alpha);
        }
    }

    /**
     * Holder for one widget row; its palette starts at columns by 1 and is resized to the row's
     * widget count in bindData.
     */
    public class WidgetLineHolder extends RecyclerView.ViewHolder {
        public final TileLayout paletteView;
        public WidgetLineHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_widget_line, parent, false));

            itemView.getLayoutParams().height = getLineHeight();
            TilePalette palette = new TilePalette(true, columns, 1);
            palette.setTag(5);
            palette.setBlockRemove(true);
            paletteView = new TileLayout(parent.getContext(), palette);
            paletteView.setCanHostWidget(false);
            paletteView.setCanDrop(false);
            ((ViewGroup)itemView).addView(paletteView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void bindData(ArrayList<AppWidgetProviderInfo> infoList) {
            // getContext here is the enclosing WidgetListView's, since ViewHolder has none.
            Context context = getContext();
            int infoCount = infoList.size();
            TilePalette palette = (TilePalette)paletteView.getPalette();
            // Removal runs over a copy of the palette's objects, so the recycled row starts empty
            // without iterating the list being changed.
            ArrayList objects = new ArrayList(palette.getPaletteObjects());
            for (Object obj : objects) {
                palette.removePaletteObject((PaletteObject)obj);
            }

            palette.setPaletteSize(infoCount, 1);
            for (int i = 0; i < infoCount; i++) {
                AppWidgetProviderInfo info = infoList.get(i);
                WidgetPreview wp = new WidgetPreview(null, info);
                paletteView.getPalette().addPaletteObject(wp, new TilePaletteData(i, 0, 1, 1));
            }

            int margin = context.getResources().getDimensionPixelOffset(DimenResIds.common_half_side_padding);
            int availWidth = DisplayUtils.getDisplayWidth(true) - margin * 2;
            int itemWidth = availWidth / columns;
            // With 3 columns, 2 widgets and a 999 px usable width, each item is 333 px and the
            // padding is 333 / 2 = 166 px on each side; a full row gets 0.
            margin = (columns - infoCount) * itemWidth / 2;         // center fill margin of columns
            paletteView.setPadding(margin, 0, margin, 0);
        }
    }

    public int getGuideTextId() {
        return StringResourceIds.laucher_popup_widget_guide;
    }

    public int getLineHeight() {
        return DisplayUtils.PixelFromDP(AppPrefs.getInstance().getDisplayFactor() * 140);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_WIDGET_ADDED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_WIDGET_UPDATED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_WIDGET_REMOVED, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_WIDGET_ADDED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_WIDGET_UPDATED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_WIDGET_REMOVED, this);
    }

    @Override
    public void onEventDispatched(int type, Object source) {
        // Every registered widget event is handled the same way, by a reload that keeps the scroll
        // position.
        reloadWidgets(true);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped at zero height; the top padding is a third of the height less 170 dp, for
        // example (1240 - 340) / 3 = 300 px when 170 dp is 340 px, and the bottom padding is 30
        // dp, both scaled further on tablets.
        if (h > 0) {
            int top;
            int bottom;
            top = h - DisplayUtils.PixelFromDP(170);
            bottom = DisplayUtils.PixelFromDP(30);
            if (LauncherHelper.isTabletDisplay()) {
                top = (int)StringUtils.scale(top);
                bottom = (int)StringUtils.scale(bottom);
            }

            binding.widgetListView.setPadding(0, top/3, 0, bottom);
        }
    }
}
