/*
 * Background command that fills the shared block list at startup. If the old-format file exists,
 * its string list is merged into BlockListManager.blockList as true entries and the map is saved
 * in the new format. Otherwise a readable new-format file replaces the shared map.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.ArrayList;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.ui.FileUtil;

public final class BlockListLoader extends ThreadCommand {

    public final Context context;

    public BlockListLoader(BlockListManager blockListManager, Context ctx) {
        super();
        context = ctx;
    }

    @Override
    public void handleCommand() {
        String strFileName = BlockListManager.getBlockListPath(context, true);
        if (FileUtil.fileExists(strFileName)) {
            ArrayList<String> arrayList;
            Bundle bundle = FileUtil.readBundleFromFile(BlockListManager.class.getClassLoader(), strFileName);
            if (bundle != null) {
                // The lock on the shared map keeps add, remove and lookup calls from seeing a
                // half-filled list while the legacy entries are merged.
                synchronized (BlockListManager.blockList) {
                    arrayList = bundle.getStringArrayList("blockList");
                    if (arrayList != null) {
                        for (String item : arrayList) {
                            BlockListManager.blockList.putBoolean(item, true);
                        }
                    }
                }
                BlockListManager.saveBlockList();
            }
            // The legacy file is deleted even when it could not be read, so migration from it is
            // tried only once.
            FileUtil.deleteFileWthBackup(strFileName);
        } else {
            PersistentMap map = PersistentStore.getInstance().readFromFile(BlockListManager.getBlockListPath(context, false));
            if (map != null) {
                synchronized (BlockListManager.blockList) {
                    BlockListManager.blockList = map;
                }
            }
        }
    }
}
