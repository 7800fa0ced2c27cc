/*
 * Sorts widget providers by their cached names with String.compareTo, so uppercase letters sort
 * before lowercase and each name must be non-null.
 */
package app.launcher.task;

import app.launcher.AppNameCache;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

public final class WidgetNameOrderComparator implements Comparator<AppWidgetProviderInfo> {

    @Override
    public int compare(AppWidgetProviderInfo infoA, AppWidgetProviderInfo infoB) {

        String strA = AppNameCache.getInstance().getWidgetName(infoA);
        String strB = AppNameCache.getInstance().getWidgetName(infoB);
        return strA.compareTo(strB);
    }
}
