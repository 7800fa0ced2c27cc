/*
 * Orders launcher activities by the usage time of their package, most used first, with packages
 * that have no usage record after all that have one. For example, with A at 500, B at 200 and C
 * missing, the order is A, B, C. model.usageMap is read at every comparison, so it must be
 * non-null and unchanged during a sort.
 */
package app.launcher;

import android.content.pm.LauncherActivityInfo;

import com.peltazo.widelauncher.data.UsageTime;

import java.util.Comparator;

public final class UsageTimeComparator implements Comparator<LauncherActivityInfo>
{
    public final LauncherModel model;

    public UsageTimeComparator(LauncherModel model)
    {
        this.model = model;
    }

    @Override
    public int compare(LauncherActivityInfo lhs, LauncherActivityInfo rhs)
    {
        String pn1 = lhs.getComponentName().getPackageName();
        String pn2 = rhs.getComponentName().getPackageName();
        final LauncherModel self = model;
        UsageTime t1 = self.usageMap.get(pn1);
        UsageTime t2 = self.usageMap.get(pn2);
        if (t1==null && t2==null)
            return 0;
        else if (t1 != null && t2==null)
            return -1;
        else if (t2 != null && t1==null)
            return 1;
        // The arguments are swapped so that a larger use time sorts first.
        return Long.compare(t2.getUseTime(), t1.getUseTime());
    }
}
