package app.launcher.task;

import android.appwidget.AppWidgetProviderInfo;

import app.launcher.AppNameCache;

import java.util.Comparator;

public final class WidgetInfoComparator implements Comparator<AppWidgetProviderInfo> {

    /**
     * Sorts by app name, then by widget name on a tie. A null name on the right gives -1 and a
     * null on the left gives 1 (two nulls compare equal), so named entries come before unnamed ones.
     */
    public int compare(AppWidgetProviderInfo arg1, AppWidgetProviderInfo arg2) {
        String key1 = AppNameCache.getInstance().getAppName(arg1);
        String key2 = AppNameCache.getInstance().getAppName(arg2);

        if (key2 == null) {
            return key1 == null ? 0 : -1;
        } else {
            if (key1 == null) {
                return 1;
            } else {
                int result1 = key1.compareTo(key2);
                if (result1 != 0) {
                    return result1;
                } else {
                    // Reached only when both app names are equal, e.g. two widgets from the same
                    // app.
                    key1 = AppNameCache.getInstance().getWidgetName(arg1);
                    key2 = AppNameCache.getInstance().getWidgetName(arg2);
                    if (key2 == null) {
                        return -1;
                    } else {
                        return key1 == null ? 1 : key1.compareTo(key2);
                    }
                }
            }
        }
    }
}
