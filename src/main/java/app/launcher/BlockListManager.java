/*
 * Keeps a process-wide set of blocked item keys in a static PersistentMap, and every access
 * synchronizes on that map. init loads the set in the background through BlockListLoader. Adding
 * or removing a key edits the map under the lock, then a background BlockListSaver writes a
 * snapshot to the new-format file. isBlockedApp answers by whether the key is present.
 */
package app.launcher;

import android.content.Context;

import com.qualavik.appframework.base.AppBase;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;

public class BlockListManager {
    public static BlockListManager instance;
    public static PersistentMap blockList = new PersistentMap();

    /**
     * old selects the legacy file name, which only the loader reads for migration; false gives the
     * current file. Both files live in the app's files directory.
     */
    public static String getBlockListPath(Context context, boolean old) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir());
        sb.append(old ? "/LatestBlock.dat" : "/LatestBlock2.dat");
        return sb.toString();
    }

    public static void saveBlockList() {
        // The copy is taken under the lock and written outside it, so file I/O does not hold up
        // other threads that use the map.
        PersistentMap copiedMap;
        synchronized (blockList) {
            copiedMap = new PersistentMap(blockList);
        }
        Context context = AppBase.getInstance().getContext();
        String filePath = BlockListManager.getBlockListPath(context, false);
        PersistentStore.getInstance().writeToFile(filePath, copiedMap);
    }

    public static BlockListManager getInstance() {
        if (instance == null)
            instance = new BlockListManager();
        return instance;
    }

    public BlockListManager() {
    }

    public void init(Context context) {
        BlockListLoader loader = new BlockListLoader(this, context);
        loader.execute();
    }

    public void addBlockLauncherItemKey(String str) {
        if (str == null)
            return;
        synchronized (blockList) {
            blockList.putBoolean(str, true);
        }
        BlockListSaver saver = new BlockListSaver(this);
        saver.execute();
    }

    public void removeBlockLauncherItemKey(String str) {
        if (str == null)
            return;
        synchronized (blockList) {
            Object removed = blockList.remove(str);
            // The key was not present, so nothing changed and no save is scheduled.
            if (removed == null)
                return;
        }
        BlockListSaver saver = new BlockListSaver(this);
        saver.execute();
    }

    public boolean isBlockedApp(String packageName) {
        if(packageName == null)
            return false;
        synchronized (blockList) {
            // Only the presence of the key counts; the stored boolean is never read.
            if(blockList.containsKey(packageName))
                return true;
        }
        return false;
    }
}
