/*
 * Keeps a size-limited cache of files on disk and tracks them in use order, with the oldest entry
 * at the front of cacheOrder and a set of known paths in cacheIndex. When the running byte total
 * goes over MAX_CACHE_SIZE times LauncherHelper.getCacheLevel(), the oldest files are deleted. A
 * single shared instance comes from getInstance. init wipes old cache files once, when the stored
 * "app.cache.policy" value is below 1, and then starts a CacheScanJob. waitCompleteInit polls
 * until initTask becomes null. addCache and shrinkCache hold the cacheOrder lock while they change
 * the list, the map and totalSize.
 */
package app.launcher;

import android.content.Context;

import com.qualavik.appframework.base.AppBase;

import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CacheManager {
    /**
     * Base limit of 20 * 1024 * 1024 = 20,971,520 bytes, scaled in addCache: a cache level of 2
     * gives a limit of 41,943,040 bytes.
     */
    public final static long MAX_CACHE_SIZE = (20 * 1024 * 1024);
    /**
     * Used only as a set: each path maps to Boolean.TRUE, and lookups test whether the value is
     * non-null.
     */
    public final HashMap cacheIndex = new HashMap();
    /**
     * Oldest first, so index 0 is evicted first; a refreshed path is moved to the end.
     */
    public final ArrayList cacheOrder = new ArrayList();
    /**
     * Sum of the sizes added minus the sizes removed. Each file's size is read again when it is
     * removed.
     */
    public long totalSize;

    public CacheScanJob initTask;

    public static CacheManager instance;

    public static CacheManager getInstance() {
        if (instance == null)
            instance = new CacheManager();

        return instance;
    }

    /**
     * A file whose size reads as 0 is not recorded at all, and the list, the map and the total
     * stay untouched.
     */
    public void addCache(String filename) {
        long itemSize = FileUtil.getFileSize(filename);
        if (itemSize == 0)
            return;

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "addCache - filename : " + filename + ", size : " + itemSize);

        synchronized (cacheOrder) {
            // A path already in the index is a refresh; it is moved to the end instead of being
            // added twice.
            boolean bRefresh = (cacheIndex.get(filename) != null);

            // Remove Item from list for latest list
            if (bRefresh) {
                cacheOrder.remove(filename);
                totalSize -= itemSize;

                if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "refresh cache");
            } else {
                if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "new cache");
            }

            // insert name at end
            cacheOrder.add(filename);
            if (!bRefresh) {
                cacheIndex.put(filename, Boolean.TRUE);
            }

            totalSize += itemSize;
            // The cast truncates the scaled limit to whole bytes.
            long mxSize = (long) (MAX_CACHE_SIZE * LauncherHelper.getCacheLevel());
            // The loop stops once the total fits or the list is empty. It can evict the file just
            // added if that file alone is over the limit. Example: limit 20,971,520, total
            // 22,000,000 after adding; evicting a 3,000,000-byte oldest file leaves 19,000,000 and
            // ends the loop.
            while ((totalSize > mxSize) && (cacheOrder.size() > 0)) {
                String oldItem = (String) cacheOrder.get(0);
                // The size is read before the delete, because a deleted file can no longer be
                // measured.
                long sizeOldCache = FileUtil.getFileSize(oldItem);

                FileUtil.deleteFile(oldItem);

                cacheOrder.remove(oldItem);
                cacheIndex.remove(oldItem);

                totalSize -= sizeOldCache;
                if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "Clear Old Cache -  filename : " + oldItem + ", size : " + sizeOldCache);
            }

            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "Cache Status - size : " + totalSize + ", count : " + cacheOrder.size());
        }
    }

    /**
     * This method takes no lock and acts only when the photo image cache is enabled and a path is
     * given. A size of 0 returns before the list, the map or the total are touched.
     */
    public void deleteCacheFile(String filename) {
        if ((!LauncherHelper.isPhotoImageCacheEnabled) || (filename == null))
            return;

        long itemSize = FileUtil.getFileSize(filename);
        if (itemSize == 0)
            return;

        totalSize -= itemSize;
        cacheOrder.remove(filename);
        cacheIndex.remove(filename);

        FileUtil.deleteFile(filename);

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "delete Cache - filename : " + filename + ", size : " + itemSize);
        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "Cache Status - size : " + totalSize + ", count : " + cacheOrder.size());
    }

    public long getCurrentTotalSize() {
        return totalSize;
    }

    /**
     * True from addCache until the path is evicted, shrunk away or deleted through
     * deleteCacheFile.
     */
    public boolean hasCacheFile(String filename) {
        return cacheIndex.get(filename) != null;
    }

    public void init() {
        // A one-time migration switch: any stored value below 1, including the default 0, triggers
        // the wipe.
        long cachePolicy = SharedPrefs.getConfigLong(AppBase.getInstance().getContext(), "app.cache.policy", 0);
        if (cachePolicy < 1) {
            // The policy is stored as 1 before the files are deleted, so the wipe does not repeat
            // on later calls.
            SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), "app.cache.policy", 1);

            // remove existing files in the cache directory
            Context context = AppBase.getInstance().getContext();
            // Only the WideLauncher folder under the app cache dir is cleared, and only plain
            // files directly inside it; subdirectories are skipped.
            File cacheDir = new File(context.getCacheDir() + "/WideLauncher");
            File[] subFiles = cacheDir.listFiles();
            // listFiles returns null when the folder is missing or cannot be listed, so that case
            // deletes nothing.
            if (subFiles != null) {
                for (File entry : subFiles) {
                    if (! entry.isDirectory())
                        FileUtil.deleteFile(entry.getAbsolutePath());
                }
            }
        }

        // initTask stays non-null until something clears it, and waitCompleteInit waits on exactly
        // that.
        initTask = new CacheScanJob(this);
        initTask.execute();
    }

    // shrink cache - remove 50% items
    public void shrinkCache() {
        synchronized (cacheOrder) {
            // Integer division: 5 entries remove 2, and 1 entry removes none.
            int count = cacheOrder.size()/2;

            for (int i=0; i<count; i++) {
                // Always index 0, because each removal shifts the next-oldest entry to the front.
                String oldItem = (String) cacheOrder.get(0);
                long sizeOldCache = FileUtil.getFileSize(oldItem);

                FileUtil.deleteFile(oldItem);

                cacheOrder.remove(oldItem);
                cacheIndex.remove(oldItem);

                totalSize -= sizeOldCache;
            }

            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "Cache Status - size : " + totalSize + ", count : " + cacheOrder.size());
        }
    }

    /**
     * Blocks the calling thread in 10 ms steps. An interrupt is printed and the waiting goes on.
     */
    public void waitCompleteInit() {
        while (initTask != null) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
