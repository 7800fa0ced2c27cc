/*
 * Shows installed app widgets as pages of previews on top of PageLauncherView. setupViews splits
 * the model's widget provider list into pages of getCols() × getRows() WidgetPreview objects,
 * leaving out providers whose package LauncherHelper blocks. While attached, the view observes
 * widget added, updated and removed events; each one rebuilds the pages and then resets the pager
 * through setupPager, keeping the current page.
 */
package app.launcher.shortcut;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import java.util.ArrayList;

public class WidgetLauncherView extends PageLauncherView {

    public WidgetLauncherView(Context context) {
        super(context);
    }

    @Override
    public int getGuideTextId() {
        return StringResourceIds.laucher_popup_widget_guide;
    }

    @Override
    public final void setupViews() {
        // Pages are cleared first, so each call rebuilds them rather than appending. With 4
        // columns and 2 rows, 19 unblocked widgets give pages of 8, 8 and 3; an empty provider
        // list leaves no pages.
        this.pages.clear();
        ArrayList<AppWidgetProviderInfo> widgets = LauncherModel.getInstance().getAppWidgetInfoList();
        if (widgets.size() > 0) {
            ArrayList widgetList = null;

            for (AppWidgetProviderInfo widgetInfo : widgets) {
                if (!LauncherHelper.isBlockedWidget(widgetInfo.provider.getPackageName())) {

                    // The page list is created only when a widget needs it, so a count that fills
                    // the last page exactly adds no empty page.
                    if (widgetList == null)
                        widgetList = new ArrayList();

                    WidgetPreview widgetPreview = new WidgetPreview(null, widgetInfo);
                    widgetList.add(widgetPreview);
                    if (widgetList.size() == getCols() * getRows()) {
                        pages.add(widgetList);
                        widgetList = null;
                    }
                }
            }
            if (widgetList != null)
                pages.add(widgetList);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so a detached view stops rebuilding on
        // widget events.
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
    public void onEventDispatched(int eventId, Object param) {
        // A widget removed, updated or added (1091–1093) rebuilds the pages and pager. Any other
        // event is left to PageLauncherView.
        switch (eventId) {
            case LauncherHelper.EVTID_WIDGET_REMOVED:
            case LauncherHelper.EVTID_WIDGET_UPDATED:
            case LauncherHelper.EVTID_WIDGET_ADDED: {
                // The current page is saved across the rebuild; the old adapter and page views are
                // removed before setupPager creates new ones, then the saved page is selected
                // again.
                int curPage = viewPager != null ? viewPager.getCurrentItem() : 0;
                setupViews();
                viewPager.setAdapter(null);
                viewPager.removeAllViews();
                setupPager();
                viewPager.setCurrentItem(curPage);
            }
            break;
            default:
                super.onEventDispatched(eventId, param);
                break;
        }
    }
}
