/*
 * Caches each package's first-install time, in milliseconds since the epoch, in a map keyed by
 * package name, migrating an older Bundle file on first start the same way AppNameCache does.
 * getAppInstallTime fills a miss from PackageManager, and updateAppInstallTime overwrites the
 * entry from a LauncherActivityInfo and reports whether it changed. A stored value of 0 counts as
 * absent. Changes stay in memory until saveToFile hands a copy to the background writer.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.qualavik.appframework.base.AppBase;
import app.dialog.DataSaver;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;

import java.util.Set;

public final class InstallTimeCache extends DataSaver {

    public static InstallTimeCache instance;

    public PersistentMap installTimes;

    public static InstallTimeCache getInstance() {
        if (instance == null) {
            instance = new InstallTimeCache();
        }

        return instance;
    }

    public InstallTimeCache() {
        super();

        Context context = AppBase.getInstance().getContext();
        PackageManager packageManager = context.getPackageManager();

        String filename = getFilename(context, true);
        if (FileUtil.fileExists(filename)) {
            BaseBundle dict = null;
            try {
                dict = FileUtil.readBundleFromFile(InstallTimeCache.class.getClassLoader(), filename);
                if (dict != null) {
                    installTimes = new PersistentMap();
                    Set<String> keys = dict.keySet();
                    for (String key : keys) {
                        Object value = dict.get(key);
                        // Only Long values are migrated; other entries are dropped.
                        if (value instanceof Long) {
                            installTimes.putLong(key, (long)value);
                        }
                    }

                    // save new
                    saveToFile(context);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                installTimes = null;
            }

            // remove old data file
            FileUtil.deleteFileWthBackup(filename);
        } else {
            // A null result from readFromFile falls through to the empty map created below.
            installTimes = PersistentStore.getInstance().readFromFile(getFilename(context, false));
        }

        if (installTimes == null) {
            // create default names
            installTimes = new PersistentMap();
        }
    }

    @Override
    public String getFilename(Context context, boolean old) {
        return context.getFilesDir() + (old ? "/AppTimes.dat" : "/AppTimes2.dat");
    }

    public synchronized void saveToFile(Context context) {
        PersistentMap copyMap = new PersistentMap(installTimes);
        saveBundleInThread(copyMap);
    }

    public long getAppInstallTime(String packageName) {
        long installTime;

        synchronized (this) {
            // 0 doubles as "not cached", so a package whose stored time is 0 is queried again on
            // every call.
            installTime = installTimes.getLong(packageName, 0L);
        }

        if (installTime != 0) {
            return installTime;
        }

        Context context = AppBase.getInstance().getContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        // The PackageManager query runs outside the lock; two threads missing at once both query
        // and both store, the last write winning.
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Unknown packages return 0 and nothing is stored.
            e.printStackTrace();
            return 0;
        }
        if (packageInfo == null) {
            // invalid
            return 0;
        }

        installTime = packageInfo.firstInstallTime;

        synchronized (this) {
            installTimes.putLong(packageName, installTime);
        }

        return installTime;
    }

    /**
     * Reads the old value and writes the new one in separate locked blocks. Returns true when the
     * activity's first-install time differs from the stored one, including the first time a
     * package is seen, since the stored default is 0.
     */
    public boolean updateAppInstallTime(LauncherActivityInfo appInfo) {
        String packageName = appInfo.getComponentName().getPackageName();
        long oldInstallTime = 0;

        synchronized (this) {
            oldInstallTime = installTimes.getLong(packageName, 0L);
        }

        long newInstallTime = appInfo.getFirstInstallTime();
        if (oldInstallTime != newInstallTime) {
            synchronized (this) {
                installTimes.putLong(packageName, newInstallTime);
            }
            return true;
        }

        return false;
    }

}
