/*
 * Compares widget providers by names looked up in AppNameCache on every call, using case-sensitive
 * String.compareTo; each looked-up name must be non-null.
 */
package app.launcher.task;

import app.launcher.AppNameCache;

import android.appwidget.AppWidgetProviderInfo;

import java.util.Comparator;

public final class WidgetNameSortComparator implements Comparator<AppWidgetProviderInfo> {
    public WidgetNameSortComparator() {
    }

    @Override
    public int compare(AppWidgetProviderInfo infoA, AppWidgetProviderInfo infoB) {

        String strA = AppNameCache.getInstance().getWidgetName(infoA);
        String strB = AppNameCache.getInstance().getWidgetName(infoB);
        return strA.compareTo(strB);
    }
}
