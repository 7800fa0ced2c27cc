/*
 * Keeps the most recent background item resources, newest first and capped at nine, with itemMap
 * indexing them by data uid. The singleton is built on first use. It migrates an old-format Bundle
 * file to the new PersistentMap file and deletes the old file, or else it reads the new file. If
 * neither read succeeds it starts with an empty list. Every real change from addRecentItemResource
 * rewrites the whole list to the new file.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.data.ItemResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;

public final class RecentBgItemManager {
    public static RecentBgItemManager instance;
    public ArrayList<ItemResource> recentItems;
    public HashMap itemMap;

    /**
     * old picks the legacy file name, which is only read for migration; false gives the current
     * file.
     */
    public static String getRecentFilePath(Context context, boolean old) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir());
        sb.append(old ? "/RecentBGItems.dat" : "/RecentBGItems2.dat");
        return sb.toString();
    }

    public static RecentBgItemManager getInstance() {
        ArrayList<ItemResource> list;
        if (instance == null) {
            RecentBgItemManager manager = new RecentBgItemManager();
            manager.itemMap = new HashMap();
            // readSuccess turns true only when a non-null list was read; otherwise the list starts
            // empty.
            boolean readSuccess = false;
            Context context = AppBase.getInstance().getContext();
            String srcPath = getRecentFilePath(context, true);
            if (FileUtil.fileExists(srcPath)) {
                String path = getRecentFilePath(context, true);
                Bundle bundle = FileUtil.readBundleFromFile(ItemResource.class.getClassLoader(), path);
                if (bundle != null) {
                    try {
                        list = bundle.getParcelableArrayList("recentList");
                        manager.recentItems = list;
                        list = manager.recentItems;
                        if (list != null)
                            readSuccess = true;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                // Only a successful read is copied to the new file. The old file is deleted either
                // way, so an unreadable legacy file is dropped.
                if (readSuccess) {
                    String dstPath = getRecentFilePath(context, false);
                    PersistentMap map = new PersistentMap();
                    map.putPersistentArrayList("recentList", manager.recentItems);
                    PersistentStore.getInstance().writeToFile(dstPath, map);
                }
                FileUtil.deleteFileWthBackup(srcPath);
            } else {
                String path = getRecentFilePath(context, false);
                PersistentMap map = PersistentStore.getInstance().readFromFile(path);
                if (map != null) {
                    try {
                        list = map.getPersistentArrayList("recentList");
                        manager.recentItems = list;
                        list = manager.recentItems;
                        if (list != null)
                            readSuccess = true;
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            if (!readSuccess)
                manager.recentItems = new ArrayList<ItemResource>();

            // The uid index is rebuilt from the loaded list. If two entries share a uid, the later
            // one wins in the map.
            Iterator<ItemResource> it = manager.recentItems.iterator();
            while (it.hasNext()) {
                ItemResource entry = it.next();
                manager.itemMap.put(entry.getDataUid(), entry);
            }
            instance = manager;
        }
        return instance;
    }

    public void addRecentItemResource(ItemResource entry) {
        HashMap itemMap = this.itemMap;
        String key = entry.getDataUid();
        // An entry without a uid is ignored and nothing is saved.
        if (key != null) {
            ItemResource item = (ItemResource) itemMap.get(key);
            if (item == null) {
                this.recentItems.add(0, entry);
                itemMap.put(key, entry);
                // The list is trimmed from the end until nine items remain. Example: with nine
                // items, a new uid goes to index 0 and the oldest item, now at index 9, is removed
                // along with its uid in itemMap.
                while (this.recentItems.size() > 9) {
                    int lastIdx = this.recentItems.size() - 1;
                    ItemResource last = this.recentItems.get(lastIdx);
                    this.recentItems.remove(lastIdx);
                    itemMap.remove(last.getDataUid());
                }
            } else {
                // For a known uid, an entry already at the front means nothing changes and nothing
                // is written. Otherwise the found entry is removed and the passed entry takes the
                // front.
                int idx = this.recentItems.indexOf(item);
                if (idx == 0)
                    return;
                this.recentItems.remove(idx);
                this.recentItems.add(0, entry);
            }
            // The list is saved after every insert or reorder, in the new format only.
            Context context = AppBase.getInstance().getContext();
            String filePath = getRecentFilePath(context, false);
            PersistentMap map = new PersistentMap();
            map.putPersistentArrayList("recentList", this.recentItems);
            PersistentStore.getInstance().writeToFile(filePath, map);
        }
    }

    public ArrayList<ItemResource> getRecentItemResources() {
        return recentItems;
    }
}
