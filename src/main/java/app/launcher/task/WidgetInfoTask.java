/*
 * Finds, on a background thread, the installed app widget providers that belong to one package,
 * after a fixed three-second pause.
 */
package app.launcher.task;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.ArrayList;
import java.util.List;

public class WidgetInfoTask extends ThreadCommand {
    public final String packageName;
    /**
     * Stays null, not empty, when no provider matches or the lookup fails, so callers of
     * getWidgetInfos must handle null.
     */
    public ArrayList<AppWidgetProviderInfo> widgetInfos = null;

    public WidgetInfoTask(String packageName) {
        this.packageName = packageName;
    }

    public List<AppWidgetProviderInfo> getWidgetInfos() {
        return widgetInfos;
    }

    @Override
    public void handleCommand() {
        try {
        	// Blocks the worker thread for 3000 ms before the lookup. An interrupt is only
        	// printed, and the lookup still runs.
        	Thread.sleep(3000);
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
        Context ctx = AppBase.getInstance().getContext();
        // Any failure here is swallowed, and whatever was collected before it is kept.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx);
            List<AppWidgetProviderInfo> widgets = (appWidgetManager == null) ? null : appWidgetManager.getInstalledProviders();
            if (widgets != null && widgets.size() > 0) {
                for (AppWidgetProviderInfo widget : widgets) {
                    // The local variable hides the field, so the comparison uses this.packageName
                    // to reach the target package.
                    String packageName = widget.provider.getPackageName();
                    if (this.packageName.equals(packageName)) {
                        if (widgetInfos == null) widgetInfos = new ArrayList<>();
                        widgetInfos.add(widget);
                    }
                }
            }
        } catch (Throwable t) {}
    }
}
