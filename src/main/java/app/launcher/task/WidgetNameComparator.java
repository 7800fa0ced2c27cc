/*
 * Orders widget providers by the names AppNameCache gives for them, using case-sensitive
 * String.compareTo, so each looked-up name must be non-null.
 */
package app.launcher.task;

import app.launcher.AppNameCache;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

public final class WidgetNameComparator implements Comparator<AppWidgetProviderInfo> {
    @Override
    public int compare(AppWidgetProviderInfo infoA, AppWidgetProviderInfo infoB) {

        String strA = AppNameCache.getInstance().getWidgetName(infoA);
        String strB = AppNameCache.getInstance().getWidgetName(infoB);
        return strA.compareTo(strB);
    }
}
