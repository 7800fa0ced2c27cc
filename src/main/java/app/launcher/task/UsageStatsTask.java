/*
 * Builds a map from package name to UsageTime that ranks apps by recent foreground use. It also
 * offers static lookups that turn the default browser, dialer, email and SMS apps into launcher
 * activities. handleCommand runs createUsageMap with the window given to the constructor and keeps
 * the map for getResult. createUsageMap uses UsageStatsManager when usage access is on, then tops
 * the map up from a bundled default list. Fire is guarded by a flag, so completion runs at most
 * once.
 */
package app.launcher.task;

import app.launcher.LauncherModel;
import app.launcher.shortcut.ShortcutLauncherView;
import app.shortcut.UserManagerHelper;
import app.ui.AppLogger;
import app.ui.AppUtils;
import app.ui.FileUtil;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.data.UsageTime;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * UsageStats 수집 작업
 */
public class UsageStatsTask extends ThreadCommand {
    /**
     * Replaced by the map that handleCommand builds.
     */
    public HashMap usageMap = new HashMap();
    public boolean fired = false;
    /**
     * Look-back window in milliseconds, passed to createUsageMap.
     */
    public final long windowMillis;

    public UsageStatsTask(long lastTime) {
        windowMillis = lastTime;
    }

    public static HashMap<String, UsageTime> createUsageMap(long lastTime) {
        HashMap<String, UsageTime> usageTimeMap = new HashMap();
        boolean canLog = AppLogger.canLog;
        Context ctx = AppBase.getInstance().getContext();
        // If usage access is off, or the service or the query returns null, this block adds
        // nothing. The map is then filled only from the default list below.
        if (AppUtils.checkUsageStatOn(AppBase.getInstance().getContext())) {
            final UsageStatsManager usm = (UsageStatsManager) ctx.getSystemService("usagestats");
            if (usm != null) {
                List<UsageStats> list;
                long currentTime = System.currentTimeMillis();
                long endTime = currentTime;
                // The window ends now and reaches back lastTime milliseconds. For example,
                // 86,400,000 covers the last 24 hours. Interval type 2 is
                // UsageStatsManager.INTERVAL_MONTHLY.
                long beginTime = currentTime - lastTime;
                if ((list = usm.queryUsageStats(2, beginTime, endTime)) != null) {
                    if (canLog)
                        AppLogger.writeLog("Usage : start");
                    String packageName = AppBase.getInstance().getPackageName();
                    final HashMap<String, Boolean> launcherPackageMap = LauncherModel.getInstance().copyPackageMap();
                    int num = 0;
                    for (UsageStats us : list) {
                        UsageTime ut;
                        long totalTime = us.getTotalTimeInForeground();
                        String name = us.getPackageName();
                        // Skips null names and this app's own package; this app is given a fixed
                        // entry after the loop.
                        if (name != null && !name.equals(packageName)) {
                            if (!launcherPackageMap.containsKey(name)) {
                                if (canLog)
                                    AppLogger.writeLog(String.format("Usage ignored by no launcher : %s, time : %dms", us.getPackageName(), totalTime));
                                continue;
                            }
                            // Drops launcher packages with under 10,000 ms, i.e. 10 seconds, in
                            // the foreground.
                            if (totalTime < 10000) {
                                if (canLog)
                                    AppLogger.writeLog(String.format("Usage ignored by time : %s, time : %dms", us.getPackageName(), totalTime));
                                continue;
                            }
                            if (canLog)
                                AppLogger.writeLog("Usage[" + num++ + "]: " + name + ", time : " + totalTime + "ms");
                            // A package can appear in several stats entries. Each entry that
                            // qualifies adds one to the count and adds its time: entries of 12,000
                            // and 30,000 ms give a count of 2 and 42,000 ms.
                            if ((ut = (UsageTime) usageTimeMap.get(name)) == null) {
                                ut = new UsageTime(name);
                                usageTimeMap.put(name, ut);
                            }
                            ut.setCount(ut.getCount() + 1);
                            ut.setUseTime(ut.getUseTime() + totalTime);
                        }
                    }
                    if (canLog) {
                        AppLogger.writeLog("Usage : end");
                    }
                    // This app always gets a fixed use time of 140,000 ms, but only when the query
                    // returned a list.
                    UsageTime ut = new UsageTime(packageName);
                    usageTimeMap.put(packageName, ut);
                    ut.setUseTime(140000);
                }
            }
        }
        // Tops the map up toward 100 entries. For example, 30 real entries allow up to 70
        // defaults.
        int requiredCount = 100 - usageTimeMap.size();
        if (requiredCount > 0) {
            if (canLog) {
                AppLogger.writeLog(String.format("Usage - fillFromDefAppCategory(map size : %d)", usageTimeMap.size()));
            }
            final HashMap<String, LauncherItem> allAppsMap = LauncherModel.getInstance().copyAllAppsMap();
            // Re-keys all apps by package name. When several items share a package, the last one
            // wins, but only the presence of the key is used here.
            final HashMap<String, LauncherItem> allAppsPackageMap = new HashMap(allAppsMap.size());
            for (LauncherItem item : allAppsMap.values()) {
                allAppsPackageMap.put(item.getPackageName(), item);
            }
            // The asset is read as pairs. The even indexes hold package names, so the pair count
            // is half the length, capped at 1000. A trailing odd string is never read.
            String strings[] = FileUtil.getStringsFromAssets(AppBase.getInstance().getContext(), "def_app_category.dat");
            int maxLen = strings.length / 2;
            maxLen = Math.min(maxLen, 1000);
            long timeBase = 0;
            int num = 0;
            for (int i = 0; i < maxLen; ++i) {
                String key = strings[i * 2];
                LauncherItem item = (LauncherItem) allAppsPackageMap.get(key);
                if (item == null) continue;
                if (usageTimeMap.containsKey(key)) continue;
                UsageTime ut = new UsageTime(key);
                // timeBase is decremented before use, so the defaults get -1, -2, -3 and so on.
                // They keep the default list's order and stay below every real use time, which is
                // at least 10,000 ms. Packages that are already mapped or not installed are
                // skipped.
                ut.setUseTime(--timeBase);
                usageTimeMap.put(key, ut);
                if (canLog)
                    AppLogger.writeLog("Usage[" + ++num + "]: " + key + ", time : " + ut.getUseTime() + "ms");
                // Stops once the map has reached 100 entries.
                if (--requiredCount <= 0) break;
            }
        }
        // Logging only. It sorts the launcher items whose package is in the map with
        // UsageTimeComparator, logs them in that order, and logs the remaining map entries as
        // hidden. The returned map is not changed.
        if (canLog) {
            HashMap<String, UsageTime> hiddenUsageTimeMap = new HashMap<>(usageTimeMap);
            final List<LauncherItem> allLauncherItems = new ArrayList<>(LauncherModel.getInstance().getAllAppsItems());
            List<LauncherItem> launcherItems = new ArrayList<>();
            for (LauncherItem li : allLauncherItems) {
                String pn = li.getPackageName();
                if (usageTimeMap.containsKey(pn)) {
                    launcherItems.add(li);
                    hiddenUsageTimeMap.remove(pn);
                }
            }
            Collections.sort(launcherItems, new ShortcutLauncherView.UsageTimeComparator(usageTimeMap));
            int num = 1;
            for (LauncherItem li : launcherItems) {
                AppLogger.writeLog(String.format("Usage : [%d] %s", num++, li.getKey()));
            }
            for (UsageTime ut : hiddenUsageTimeMap.values()) {
                AppLogger.writeLog(String.format("Usage : hidden - %s, %dms", ut.getPackageName(), ut.getUseTime()));
            }
        }
        return usageTimeMap;
    }

    /**
     * Resolves a view intent for an http URI; flag 65536 is PackageManager.MATCH_DEFAULT_ONLY. It
     * takes the first resolver and looks it up by its key. If that fails, it falls back to any
     * launcher activity of the same package in the profile with serial 0. It returns null when
     * nothing resolves.
     */
    public static LauncherActivityInfo getDefaultBrowser() {
        final PackageManager pm = AppBase.getInstance().getContext().getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://"));
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 65536);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return null;
        }
        final UserHandle profile = UserManagerHelper.getInstance().getUserForSerialNumber(0L);
        final ResolveInfo ri = resolveInfos.get(0);
        LauncherActivityInfo lai = LauncherModel.getInstance().findLauncherActivityInfo(ShortCut.getKey(ri));
        if (lai == null) {
            return LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(ri.activityInfo.packageName, profile);
        }
        return lai;
    }

    public static LauncherActivityInfo getDefaultDialApp() {
        AppBase base = AppBase.getInstance();
        Context mContext = base.getContext();
        TelecomManager tm = (TelecomManager) mContext.getSystemService("telecom");
        // Returns null when there is no default dialer package. Among the DIAL resolvers, only the
        // one from the default package is used. Of that package's launcher activities in the
        // serial-0 profile, it prefers the first whose key contains "dial" in any case, otherwise
        // the first one, and null if there are none.
        String defaultDialerPackage = tm.getDefaultDialerPackage();
        if (defaultDialerPackage == null) {
            return null;
        }
        final PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(new Intent("android.intent.action.DIAL", Uri.parse("tel:0800000123")), 65536);
        if (infos != null || infos.size() > 0) {
            for (ResolveInfo ri : infos) {
                if (!ri.activityInfo.packageName.equals(defaultDialerPackage))
                    continue;
                ArrayList<LauncherActivityInfo> lais = LauncherModel.getInstance().findLauncherActivityInfoListWithPackageName(defaultDialerPackage, UserManagerHelper.getInstance().getUserForSerialNumber(0L));
                if (lais.size() == 0) return null;
                for (LauncherActivityInfo lai : lais) {
                    String className = ShortCut.getKey(lai);
                    if (!className.toLowerCase().contains("dial")) continue;
                    return lai;
                }
                return lais.get(0);
            }
        }
        return null;
    }

    /**
     * Uses the same matching as getDefaultDialApp but returns the matching resolver itself rather
     * than a launcher activity.
     */
    public static ResolveInfo getDefaultDialAppResolveInfo() {
        Context mContext = AppBase.getInstance().getContext();
        TelecomManager tm = (TelecomManager) mContext.getSystemService("telecom");
        String defaultDialerPackage = tm.getDefaultDialerPackage();
        if (defaultDialerPackage == null) {
            return null;
        }
        final PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(new Intent("android.intent.action.DIAL", Uri.parse("tel:0800000123")), 65536);
        if (infos != null || infos.size() > 0) {
            for (ResolveInfo ri : infos) {
                if (!ri.activityInfo.packageName.equals(defaultDialerPackage)) continue;
                return ri;
            }
        }
        return null;
    }

    /**
     * Follows the same steps as getDefaultBrowser, using a SENDTO intent with a mailto URI.
     */
    public static LauncherActivityInfo getDefaultEmailApp() {
        final PackageManager pm = AppBase.getInstance().getContext().getPackageManager();
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:01000000011"));
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 65536);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return null;
        }
        final UserHandle profile = UserManagerHelper.getInstance().getUserForSerialNumber(0L);
        final ResolveInfo ri = resolveInfos.get(0);
        LauncherActivityInfo lai = LauncherModel.getInstance().findLauncherActivityInfo(ShortCut.getKey(ri));
        if (lai == null) {
            return LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(ri.activityInfo.packageName, profile);
        }
        return lai;
    }

    /**
     * Returns null when no default SMS package is set. Otherwise it looks up a launcher activity
     * of that package in the profile with serial 0.
     */
    public static LauncherActivityInfo getDefaultSMSApp() {
        UserHandle profile;
        Context ctx = AppBase.getInstance().getContext();
        String defaultPackage = Telephony.Sms.getDefaultSmsPackage(ctx);
        if (defaultPackage == null) {
            return null;
        }
        return LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(defaultPackage, profile = UserManagerHelper.getInstance().getUserForSerialNumber(0L));
    }

    @Override
    public void Fire() {
        // Completion runs only once, however many times Fire is called.
        if (fired) return;
        fired = true;
        super.Fire();
    }

    public HashMap<String, UsageTime> getResult() {
        return usageMap;
    }

    @Override
    public void handleCommand() {
        // Stores the map built for the constructor's window so getResult can return it.
        if ((usageMap = UsageStatsTask.createUsageMap(windowMillis)) == null) {
            errorCode = -1;
        }
    }

    public boolean isFired() {
        return fired;
    }
}
