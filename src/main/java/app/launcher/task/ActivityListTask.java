/*
 * Collects the launcher activities of one package on a background thread and refreshes the app
 * name, install time and icon caches for each of them. The search can be limited to one user
 * profile. handleCommand fills activityInfos. The overridden Fire then chains an
 * AppCategoryLoader, and its TaskCompletionListener calls finishOnce to run the base completion.
 * Callers read the list, package and user through the getters once the task completes.
 */
package app.launcher.task;

import app.launcher.AppNameCache;
import app.launcher.IconCache;
import app.launcher.AsyncIconCache;
import app.launcher.InstallTimeCache;
import app.compat.ActivityListProvider;
import app.shortcut.UserManagerHelper;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 대상 패키지의 LauncherActivity 리스트를 찾고, IconCache를 갱신하는 백그라운드 작업.
 */
public class ActivityListTask extends ThreadCommand {
    public final String packageName;
    public final UserHandle userHandle;
    public ArrayList<LauncherActivityInfo> activityInfos;
    /**
     * Set only on the success path of Fire. It is the chained loader whose completion listener
     * calls finishOnce.
     */
    public AppCategoryLoader cacheRefreshTask;

    public ActivityListTask(String packageName, UserHandle userHandle) {
        this.packageName = packageName;
        this.userHandle = userHandle;
    }

    /**
     * On success, completion is deferred. The AsyncIconCache entries of the found activities are
     * evicted, then AppCategoryLoader runs on a copy, and finishOnce completes the task once it is
     * done. A failure completes at once.
     */
    @Override
    public void Fire() {
        if (this.isSucceeded()) {
            // 업데이트된 패키지의 아이콘 캐시 갱신
            for (LauncherActivityInfo lai : activityInfos) {
                AsyncIconCache.CacheEntry entry = AsyncIconCache.getInstance().getCache(lai);
                if (entry == null) continue;
                AsyncIconCache.getInstance().removeCache(entry);
            }
            cacheRefreshTask = new AppCategoryLoader(new ArrayList<LauncherActivityInfo>(activityInfos));
            cacheRefreshTask.setOnCommandResult(new TaskCompletionListener(this));
            cacheRefreshTask.execute();
            return;
        }
        super.Fire();
    }

    /**
     * Calls the base Fire directly, skipping the override. Calling Fire here would evict the icons
     * and start another AppCategoryLoader in an endless chain.
     */
    public final void finishOnce() {
        super.Fire();
    }

    public List<LauncherActivityInfo> getLauncherActivityInfo() {
        return activityInfos;
    }

    public String getPackageName() {
        return packageName;
    }

    public UserHandle getUserHandle() {
        return userHandle;
    }

    @Override
    public void handleCommand() {
        final Context ctx = AppBase.getInstance().getContext();
        boolean updateNameCache = false;
        boolean updateInstallTimeCache = false;
        activityInfos = new ArrayList<LauncherActivityInfo>();
        // A null userHandle gives serial 0, which turns off the filter below, so activities from
        // every profile are kept. A non-null handle keeps only activities whose user has the same
        // serial.
        long specifiedUserSerial = userHandle == null ? 0 : UserManagerHelper.getInstance().getSerialNumberForUser(userHandle);
        List<UserHandle> profiles = UserManagerHelper.getInstance().getUserProfiles();
        for (UserHandle profile : profiles) {
            List<LauncherActivityInfo> profileActivityInfos = null;
            try {
                // An exception from the provider for one profile is swallowed, and that profile is
                // skipped just like one that returns null.
                profileActivityInfos = ActivityListProvider.getInstance().getActivityList(packageName, profile);
            } catch (Throwable t) {}
            if (profileActivityInfos == null) continue;
            for (LauncherActivityInfo lai : profileActivityInfos) {
                // 특정 profile이 지정된 경우 해당 profile만 넣어줌
                if (specifiedUserSerial != 0 && specifiedUserSerial != UserManagerHelper.getInstance().getSerialNumberForUser(lai.getUser())) continue;
                activityInfos.add(lai);
            }
        }
        // Each cache update reports whether it changed anything. The two flags let each cache be
        // written to file at most once after the loop, and only when it changed.
        for (LauncherActivityInfo lai : activityInfos) {
            if (AppNameCache.getInstance().updateAppName(lai)) {
                updateNameCache = true;
            }
            if (InstallTimeCache.getInstance().updateAppInstallTime(lai)) {
                updateInstallTimeCache = true;
            }
            IconCache.getInstance().getAppIcon(lai, true);
        }
        if (updateNameCache) {
            AppNameCache.getInstance().saveToFile(ctx);
        }
        if (updateInstallTimeCache) {
            InstallTimeCache.getInstance().saveToFile(ctx);
        }
        // An empty result is reported as error code -1. The list can be empty because the package
        // has no launcher activities, or because every profile failed or was filtered out.
        if (activityInfos.size() == 0) errorCode = -1;
    }
}
