/*
 * Orders launcher items for the palette using the owning PaletteLoadCommand's usageMap. Items with
 * a usage entry come before items without one, and higher use time comes first, so an item with 50
 * sorts before one with 20. Ties, including both missing and equal times, fall back to cached app
 * names, and a null name sorts last.
 */
package app.launcher.task;

import app.launcher.AppNameCache;

import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.UsageTime;

import java.util.Comparator;
import java.util.HashMap;

public final class AppUsageComparator implements Comparator<LauncherItem> {

    public final PaletteLoadCommand owner;

    public AppUsageComparator(PaletteLoadCommand owner) {
        this.owner = owner;
    }

    @Override
    public int compare(LauncherItem a, LauncherItem b) {
        PaletteLoadCommand loadCommand = owner;
        // Read on every comparison, so it must be filled before sorting; when null, only the name
        // ordering applies.
        HashMap<String, UsageTime> usageTimes = loadCommand.usageMap;
        if (usageTimes != null) {
            UsageTime utA = usageTimes.get(a.getPackageName());
            UsageTime utB = loadCommand.usageMap.get(b.getPackageName());
            if (utA != null && utB == null)
                return -1;
            else if (utB != null && utA == null)
                return 1;
            else if (utA != null && utB != null) {
                if(utA.getUseTime() > utB.getUseTime())
                    return -1;
                else if(utB.getUseTime() > utA.getUseTime())
                    return 1;
            }
        }

        String strA = AppNameCache.getInstance().getAppName(a.getKey());
        String strB = AppNameCache.getInstance().getAppName(b.getKey());
        if (strA == null && strB == null) {
            return 0;
        } else if (strA == null) {
            return 1;
        } else if (strB == null) {
            return -1;
        } else {
            // Plain String.compareTo, so the order is case-sensitive by character code.
            return strA.compareTo(strB);
        }
    }
}
