/*
 * Loads a map of string tags to integer counts on a command thread and returns it through setData.
 * The counts come from the BadgeManager's provider when one is set. Otherwise it reads a legacy
 * Bundle file, rewrites its contents through writeBadgeCounts and deletes that file. If there is
 * no legacy file, it reads the newer PersistentStore file. Both file formats store a list under
 * "list" whose items are "tag|count" strings.
 */
package app.launcher;

import android.content.Context;
import android.os.Bundle;

import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.ArrayList;
import java.util.HashMap;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.persistence.StringListPersistent;
import app.ui.FileUtil;

public final class LoadPlaceCacheCommand extends ThreadCommand {
    public final Context context;
    public final BadgeManager store;

    public LoadPlaceCacheCommand(BadgeManager manager, Context context) {
        store = manager;
        this.context = context;
    }

    @Override
    public void handleCommand() {
        // When a provider is set, the file branches are skipped entirely and the provider's result
        // is used as is.
        if (store.badgeProvider != null) {
            setData(store.badgeProvider.readAll(context.getContentResolver()));
        } else {
            // The true flag selects the legacy file name; the false flag, used below, selects the
            // current-format file.
            String legacyPlaceLocn = BadgeManager.getBadgeFilename(context, true);
            HashMap map = null;
            if (FileUtil.fileExists(legacyPlaceLocn)) {
                Bundle data = FileUtil.readBundleFromFile(BadgeManager.class.getClassLoader(), BadgeManager.getBadgeFilename(context, true));
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayList("list");
                    if (list != null) {
                        map = new HashMap();
                        for (String item : list) {
                            // The pipe is escaped because split takes a regex. For example,
                            // "mail|3" gives tag "mail" and count 3. An item with no pipe throws
                            // ArrayIndexOutOfBoundsException, and a non-numeric count throws
                            // NumberFormatException.
                            String[] token = item.split("\\|");
                            String tag = token[0];
                            map.put(tag, Integer.valueOf(token[1]));
                        }
                    }
                }
                // This runs whenever the legacy file exists, even when map stayed null because the
                // bundle or its list was missing. The legacy file is then removed, so later loads
                // take the PersistentStore branch.
                BadgeManager.writeBadgeCounts(context, (HashMap<String, Integer>) map);
                FileUtil.deleteFileWthBackup(legacyPlaceLocn);
            } else {
                // The holder must contain a StringListPersistent under "list"; any other type
                // fails the cast.
                PersistentMap holder = PersistentStore.getInstance().readFromFile(BadgeManager.getBadgeFilename(context, false));
                if (holder != null) {
                    StringListPersistent obj = (StringListPersistent) holder.getPersistent("list");
                    if (obj != null) {
                        map = new HashMap();
                        ArrayList<String> list = obj.getList();
                        for (String item : list) {
                            String[] token = item.split("\\|");
                            String tag = token[0];
                            map.put(tag, Integer.valueOf(token[1]));
                        }
                    }
                }
            }
            // map is null when neither file produced a list; a duplicate tag keeps the count of
            // its last occurrence.
            setData(map);
        }
    }
}
