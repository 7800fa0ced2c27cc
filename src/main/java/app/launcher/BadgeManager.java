/*
 * Holds per-app badge counts keyed by launcher key and keeps them in step with either a badge
 * provider or local storage. init records the calling thread and enables a BadgeHelper only if it
 * reports support and starts without error; it then loads the cached counts. With a provider,
 * counts are refreshed by ReadAllCommand; without one, changes are written by SaveBadgeCommand.
 * Loads and saves each allow one running command plus one queued rerun, tracked by the task fields
 * and pending flags. setBadgeCount changes single counts, fires a change event and updates the
 * recent-apps list.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.os.Handler;

import app.badge.BadgeHelper;
import app.launcher.task.UsageStatsTask;
import app.persistence.PersistentMap;
import app.persistence.PersistentStore;
import app.persistence.StringListPersistent;
import app.ui.AppLogger;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.HashMap;

public class BadgeManager {
    public static BadgeManager instance = null;

    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class; it is
     * passed to BadgeHelper.
     */
    public static final Handler mainHandler = new Handler();
    /**
     * Null when support is missing or its init threw; methods check it to choose between reading
     * from the provider and saving locally.
     */
    public BadgeHelper         badgeProvider;
    /**
     * Key to Integer count; a count of zero is stored as an absent key, not as 0.
     */
    public HashMap     badgeCounts = new HashMap();
    public String      dialAppKey;

    public ReadAllCommand  loadTask;
    public SaveBadgeCommand saveTask;
    public boolean savePending;
    public boolean loadPending;

    /**
     * Id of the thread that ran init; notifyOnChange compares the current thread with it.
     */
    public long threadId;

    /**
     * After a save finishes, a save requested in the meantime runs once with the counts as they
     * are then.
     */
    class RefreshListener implements OnCommandCompletedListener {
        @Override
        public void onCommandCompleted(Command command) {
            saveTask = null;
            if (savePending) {
                savePending = false;
                saveBadges();
            }
        }
    }

    class BadgeCountListener implements OnCommandCompletedListener {
        @Override
        public void onCommandCompleted(Command command) {
            loadTask = null;
            // The counts read from the provider replace the map; each app in it gets event 1054.
            new app.launcher.TagDataListener(BadgeManager.this).onCommandCompleted(command);
            // Several loadBadges calls during one load collapse into a single follow-up load.
            if (loadPending) {
                loadPending = false;
                loadBadges();
            }
        }
    }

    class ChangeNotifyListener implements OnCommandCompletedListener {
        @Override
        public void onCommandCompleted(Command command) {
            loadBadges();
        }
    }

    /**
     * Replaces the counts with the cached data when there is any, then asks the provider for fresh
     * counts.
     */
    class TagDataListener implements OnCommandCompletedListener {
        @Override
        public void onCommandCompleted(Command command) {
            LoadPlaceCacheCommand cmd = (LoadPlaceCacheCommand) command;
            if (cmd.getData() != null) badgeCounts = (HashMap) cmd.getData();
            loadBadges();
        }
    }

    public static String getBadgeFilename(Context context, boolean isOld) {
        return context.getFilesDir() + (isOld ? "/BadgeCount.dat" : "/BadgeCount2.dat");
    }

    /**
     * Each entry is stored as "key|count" under the list key in the current file; for example, key
     * a with count 3 becomes "a|3". Keys must be Strings and values non-null Integers, or the
     * casts and unboxing throw.
     */
    public static void writeBadgeCounts(Context context, HashMap badgeCounts) {
        if (badgeCounts == null) return;

        PersistentMap saveData = new PersistentMap();
        ArrayList<String> keyList = new ArrayList<String> ();
        for (Object keyObj : badgeCounts.keySet()) {
            String key = (String) keyObj;
            int count = (Integer) badgeCounts.get(key);
            keyList.add(key + "|" + count);
        }
        saveData.putPersistent("list", new StringListPersistent(keyList));
        String filename = getBadgeFilename(context, false);
        PersistentStore.getInstance().writeToFile(filename, saveData);
    }

    public static BadgeManager getInstance () {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    // CALL from Main Thread
    public final void loadBadges() {
        // Without a provider there is nothing to read. A load already queued absorbs this call,
        // and a load already running queues exactly one more.
        if (loadPending || badgeProvider == null) return;

        if (loadTask != null) {
            loadPending = true;
            return;
        }
        loadTask = new ReadAllCommand(this);
        loadTask.setOnCommandResult(new BadgeCountListener());
        loadTask.execute();
    }

    public final void saveBadges()
    {
        // Counts are saved locally only when no provider supplies them. The HashMap copy
        // constructor takes a snapshot, so later changes do not reach the running save.
        if (badgeProvider != null) return;

        if (saveTask != null) {
            savePending = true;
            return;
        }
        saveTask = new SaveBadgeCommand();
        saveTask.setOnCommandResult(new RefreshListener());
        saveTask.setData(new HashMap(badgeCounts));
        saveTask.execute();
    }

    public int getBadgeCount (String key) {
        Integer count = (Integer) badgeCounts.get(key);
        // Absent keys count as 0.
        if (count == null) return 0;
        return count.intValue();
    }

    public void init (Context context) {
        threadId = Thread.currentThread().getId();

        BadgeHelper helper = new BadgeHelper(mainHandler);
        // A helper without support, or whose init throws, leaves badgeProvider null, which
        // switches the class to local saving.
        if (helper.isSupport(context)) {
            badgeProvider = helper;
        }

        if (badgeProvider != null) {
            try {
                badgeProvider.init(context);
            } catch (Throwable ex) {
                badgeProvider = null;
            }
        }

        // Cached counts are loaded in every case, and TagDataListener then triggers the first
        // provider read.
        LoadPlaceCacheCommand cmd = new LoadPlaceCacheCommand(this, context);
        cmd.setOnCommandResult(new TagDataListener());
        cmd.execute();
    }

    /**
     * A null dialAppKey gives false; srcId must not be null.
     */
    public boolean isDialApp(String srcId) {
        return srcId.equals(dialAppKey);
    }

    // 이 함수는 Main Thread, 별도 Thread 모두에서 호출될 수 있다.
    public void notifyOnChange(boolean isIncrement) {
        // On any thread other than the one init ran on, only increments schedule a reload, through
        // a zero-delay command whose completion calls loadBadges; decrements there are ignored. On
        // the init thread every change reloads directly.
        if (Thread.currentThread().getId() != threadId) {
            if (isIncrement) {
                DelayedCommand cmd = new DelayedCommand(0);
                cmd.setOnCommandResult(new ChangeNotifyListener());
                cmd.execute();
            }
        }
        else {
            loadBadges();
        }
    }
    
    public void notifySMSBadgeCount (int count) {
        LauncherActivityInfo smsApp = UsageStatsTask.getDefaultSMSApp();
        // If no default SMS app is found, the count is dropped.
        if (smsApp == null) return;

        String keyValue = ShortCut.getKey(smsApp);
        setBadgeCount(keyValue, count);
    }

    public void setBadgeCount (String key, int count) {
        // Setting 0 on an absent key, or setting the same count again, does nothing and fires no
        // event.
        if (getBadgeCount(key) == count) return;

        if (AppLogger.canLog) AppLogger.writeLog(String.format("setBadgeCount(%s) : %d", key, count));

        if (count == 0) {
            badgeCounts.remove(key);
        }
        else {
            badgeCounts.put(key, count);
        }

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_BADGE_COUNT_CHANGED, key);
        // Without a provider, the change must be saved locally.
        if (badgeProvider == null) {
            saveBadges();
        }

        LauncherActivityInfo info = LauncherModel.getInstance().findLauncherActivityInfo(key);
        // Only apps already in the recent list get an exec stat, and the shake event fires only
        // while the launcher is resumed.
        if (info != null && RecentAppManager.getInstance().isInRecentList(info)) {
            RecentAppManager.getInstance().addExecStat(info, true);
            if (LauncherModel.getInstance().isLauncherResumed()) {
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEED_SHAKE_SHORTCUT, 1);
            }
        }
    }

    public void setDialAppSrcId (String dialSrcId) {
        this.dialAppKey = dialSrcId;
    }

    public void updateDialApp() {
        LauncherActivityInfo dialApp = UsageStatsTask.getDefaultDialApp();
        // The previous key stays as it is when no default dial app is found.
        if (dialApp == null) return;

        dialAppKey = ShortCut.getKey(dialApp);
    }
}
