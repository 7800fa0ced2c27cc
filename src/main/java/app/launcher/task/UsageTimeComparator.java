/*
 * Orders UsageTime entries by descending use time, with equal times comparing as 0; the Object
 * overload casts and delegates, so a non-UsageTime argument throws ClassCastException.
 */
package app.launcher.task;

import com.peltazo.widelauncher.data.UsageTime;

import java.util.Comparator;

public final class UsageTimeComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compare((UsageTime) first, (UsageTime)second);
    }

    public int compare(UsageTime first, UsageTime second) {
        if(first.getUseTime() > second.getUseTime())
            return -1;

        if(second.getUseTime() > first.getUseTime())
            return 1;

        return 0;
    }
}
