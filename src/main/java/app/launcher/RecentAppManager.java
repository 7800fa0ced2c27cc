/*
 * Keeps a shared in-memory history of launched apps in two lists, both ordered most recent first.
 * recentAppList holds up to 30 items. recentPaletteList is a filtered copy of up to 20 that leaves
 * out home-palette, blocked and hidden apps. addExecStat stores each launch through
 * AddExecStatCommand and moves the item to the front of both lists. Launches that arrive before
 * the history has loaded are queued in pendingAppList instead. start triggers the first load
 * through reloadRecentApps, and changes to the filtered list are announced as
 * EVTID_RECENT_APPS_CHANGED, either directly or after a 500 ms DelayedCommand.
 */
package app.launcher;

import android.content.pm.LauncherActivityInfo;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.data.LauncherItem;
import com.peltazo.widelauncher.db.stat.AddExecStatCommand;
import com.peltazo.widelauncher.db.stat.ExecStat;
import com.peltazo.widelauncher.db.stat.RecentAppsCommand;
import com.peltazo.widelauncher.db.stat.RemoveStatsCommand;
import com.peltazo.widelauncher.db.stat.UpdateClassNameCommand;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.Iterator;

public class RecentAppManager {
	/**
	 * Set by the first start call, so later calls do not request another load.
	 */
	public boolean started;
	/**
	 * While non-null, reloadRecentApps returns at once, so a new load can begin only after this is
	 * reset to null.
	 */
	public RecentAppsCommand recentLoader;
	/**
	 * Null until a load fills it; addExecStat uses the null state to decide whether a launch is
	 * queued or applied.
	 */
	public ArrayList recentAppList;
	/**
	 * Created lazily by the first launch recorded while recentAppList is still null.
	 */
	public ArrayList<LauncherItem> pendingAppList;
	public ArrayList recentPaletteList;

	public static RecentAppManager instance;

	/**
	 * Creates the shared instance on the first call and returns the same object afterwards.
	 */
	public static RecentAppManager getInstance() {
		if (instance == null)
			instance = new RecentAppManager();

		return instance;
	}

	/**
	 * Moves an item to the front by equals match. At index 0 nothing changes. A new item is
	 * inserted first and the tail is trimmed until size is at most 30, so 30 items plus one new
	 * item drops the oldest. An existing item is removed and reinserted at 0, so the size stays
	 * the same and no trim is needed.
	 */
	public final void addToRecentList(final LauncherItem launcherItem) {
		final int index = this.recentAppList.indexOf(launcherItem);
		switch (index) {
			case 0: {
				break;
			}
			case -1: {
				this.recentAppList.add(0, launcherItem);
				int i;
				while (true) {
					i = this.recentAppList.size();
					if (i <= 30) {
						break;
					}
					this.recentAppList.remove(i - 1);
				}
				break;
			}
			default: {
				this.recentAppList.remove(index);
				this.recentAppList.add(0, launcherItem);
				break;
			}
		}
	}

	public void addExecStat(final LauncherActivityInfo launcherActivityInfo, final boolean b) {
		final LauncherItem launcherItem = new LauncherItem(launcherActivityInfo);
		// The stat is written before any list work, so launches are recorded even while the
		// history is unloaded; b is passed to the command unchanged.
		new AddExecStatCommand(new ExecStat(launcherItem.getKey(), launcherItem.getPackageName(), launcherItem.getClassName(), launcherItem.getSerial(), System.currentTimeMillis()), b).execute();
		if (this.recentAppList == null) {
			if (this.pendingAppList == null)
				this.pendingAppList = new ArrayList();
			this.pendingAppList.add(launcherItem);
		} else {
			this.addToRecentList(launcherItem);
			final String key = launcherItem.getKey();
			int index;
			int i;
			// Same filter as reloadRecentPaletteApps, so an incremental update and a full rebuild
			// agree on which apps belong in the filtered list.
			if (!HomePaletteManager.getInstance().isHomePaletteApp(key) && !BlockListManager.getInstance().isBlockedApp(key) && !AppPrefs.getInstance().isHiddenApp(key)) {
				index = this.recentPaletteList.indexOf(launcherItem);
				switch (index) {
					case 0: {
						// Already first, so the order is unchanged and the method returns without
						// scheduling an event.
						return;
					}
					case -1: {
						this.recentPaletteList.add(0, launcherItem);
						while (true) {
							i = this.recentPaletteList.size();
							if (i <= 20) {
								break;
							}
							this.recentPaletteList.remove(i - 1);
						}
						break;
					}
					default: {
						this.recentPaletteList.remove(index);
						this.recentPaletteList.add(0, launcherItem);
						break;
					}
				}
				// The event fires 500 ms later and reads recentPaletteList at that time, so it
				// reflects any changes made in between.
				final DelayedCommand delayedCommand = new DelayedCommand(500L);
				delayedCommand.setOnCommandResult(new RecentAppsEventCallback(this));
				delayedCommand.execute();
			}
		}
	}

	/**
	 * Returns the live list rather than a copy (filtered when b is true); it is null before the
	 * first load.
	 */
	public ArrayList<LauncherItem> getRecentApps(final boolean b) {
		ArrayList list;
		if (b) {
			list = this.recentPaletteList;
		} else {
			list = this.recentAppList;
		}
		return list;
	}

	/**
	 * Matches by the key from ShortCut.getKey; returns false while the history is unloaded.
	 */
	public boolean isInRecentList(final LauncherActivityInfo appInfo) {
		boolean b = false;
		final String key = ShortCut.getKey(appInfo);
		if (this.recentAppList != null) {
			for (int size = this.recentAppList.size(), i = 0; i < size; ++i) {
				if (key.equals(((LauncherItem)this.recentAppList.get(i)).getKey())) {
					b = true;
					break;
				}
			}
		}
		return b;
	}

	public void reloadRecentApps() {
		if (this.recentLoader != null)
			return;
		(this.recentLoader = new RecentAppsCommand(30)).setOnCommandResult(new RecentAppsCallback(this));
		this.recentLoader.execute();
	}

	/**
	 * Rebuilds the filtered list in recentAppList order, keeping at most 20 items. If the result
	 * equals the current list, the method returns without assigning or dispatching. b decides
	 * whether a change is broadcast. The method does nothing while recentAppList is null.
	 */
	public void reloadRecentPaletteApps(final boolean b) {
		if (this.recentAppList != null) {
			final ArrayList list = new ArrayList();
			final BlockListManager instance = BlockListManager.getInstance();
			final HomePaletteManager instance2 = HomePaletteManager.getInstance();
			final AppPrefs instance3 = AppPrefs.getInstance();
			final ArrayList<LauncherItem> list2 = this.recentAppList;
			int n = 0;
			final Iterator<LauncherItem> iterator = list2.iterator();
			while (iterator.hasNext()) {
				final LauncherItem launcherItem = iterator.next();
				final String key = launcherItem.getKey();
				if (!instance.isBlockedApp(key)) {
					if (instance2.isHomePaletteApp(key)) {
						continue;
					}
					if (instance3.isHiddenApp(key)) {
						continue;
					}
					list.add(launcherItem);
					// Only items that pass the filter count toward the limit of 20.
					if (++n >= 20) {
						break;
					}
				}
			}
			if (this.recentPaletteList != null && this.recentPaletteList.equals(list)) {
				return;
			}
			this.recentPaletteList = list;
			if (b) {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RECENT_APPS_CHANGED, this.recentPaletteList);
			}
		}
	}

	/**
	 * The callback reloads the history only when key s is still present in recentAppList.
	 */
	public void removeDeleteAppStat(final String s) {
		final RemoveStatsCommand removeStatsCommand = new RemoveStatsCommand(s);
		removeStatsCommand.setOnCommandResult(new RecentAppStatCallback(this));
		removeStatsCommand.execute();
	}

	public void start() {
		if (this.started)
			return;
		this.started = true;
		this.reloadRecentApps();
	}

	/**
	 * s is the old key and s2 the lookup key for the replacement item; if no item is found,
	 * nothing changes. Only a change to the filtered list triggers an event.
	 */
	public void updateClassNameChangedApp(final String s, final String s2) {
		final LauncherItem launcherItem = LauncherModel.instance.findLauncherItem(s2);
		if (launcherItem == null) {
			return;
		}
		new UpdateClassNameCommand(s, launcherItem).execute();
		replaceByKey(this.recentAppList, s, launcherItem);
		if (replaceByKey(this.recentPaletteList, s, launcherItem)) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RECENT_APPS_CHANGED, this.recentPaletteList);
		}
	}

	/**
	 * Replaces the first item whose key equals str at the same position; returns false for a null
	 * list or when no item matches.
	 */
	public static boolean replaceByKey(final ArrayList list, final String str, final LauncherItem obj) {
		if (list != null) {
			for (int size = list.size(), i = 0; i < size; ++i) {
				if (str.equals(((LauncherItem)list.get(i)).getKey())) {
					list.remove(i);
					list.add(i, obj);
					return true;
				}
			}
		}
		return false;
	}
}
