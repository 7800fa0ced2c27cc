/*
 * Loads an icon pack by name on a background thread. When asked, it also lists the distinct icon
 * resource names that the pack's app filter maps components to. The constructor takes a snapshot
 * of the launcher model's app list so callers get a fixed copy with the result. Elapsed time is
 * logged for the pack setup and for the name listing.
 */
package app.launcher.task;

import app.launcher.LauncherModel;
import app.ui.ElapsedTimer;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.IconPackRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconPackTask extends ThreadCommand {
    public final String packName;
    public final boolean loadResNames;
    public final ArrayList<LauncherActivityInfo> appInfoList;
    public ArrayList<String> resNames;
    public IconPackRenderer iconPack;

    public IconPackTask(String packName, boolean loadResNames) {
        this.packName = packName;
        this.loadResNames = loadResNames;

        ArrayList<LauncherActivityInfo> list = LauncherModel.getInstance().getAppInfoList();
        appInfoList = new ArrayList<>(list);
    }

    public ArrayList<LauncherActivityInfo> getAppInfoList() {
        return appInfoList;
    }

    public IconPackRenderer getIconPack() {
        return iconPack;
    }

    public ArrayList<String> getResNames() {
        return resNames;
    }

    @Override
    public void handleCommand() {
        ElapsedTimer timer = new ElapsedTimer();
        try {
            // If building the renderer fails, iconPack stays null. The name listing is then
            // skipped and resNames stays null, with no error code set.
            iconPack = new IconPackRenderer(packName);
        } catch (Throwable t) {
        }
        timer.logElapsedTime("init icon pack");

        if (loadResNames && iconPack != null) {
            List<ComponentName> list = iconPack.getAppFilterComponentNames();
            int size = list.size();
            resNames = new ArrayList<String>(size);
            HashMap<String, Boolean> dupCheckerMap = new HashMap<>(size);
            for (ComponentName cn : list) {
                if (cn == null) continue;

                String iconName = iconPack.peekIconResName(cn);
                if (iconName == null || iconName.length() == 0) continue;

                // Keeps each name once, in first-seen order. For example, two components mapped to
                // the same icon name add that name a single time.
                if (dupCheckerMap.containsKey(iconName)) continue;

                dupCheckerMap.put(iconName, true);

                resNames.add(iconName);
            }
        }

        timer.logElapsedTime("enum names");
    }
}
