/*
 * Wraps the LauncherApps system service for pinned shortcuts. queryForPinnedShortcuts returns them
 * as ExtShortCutInfo, and their package, id and user feed startShortcut, getShortcutIconDrawable
 * and unpinShortcut. One shared instance is made lazily from the app context that AppBase holds.
 */
package app.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;

import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Pinned app shortcuts through android.content.pm.LauncherApps: query, start, icon and unpin.
 * The system answers these calls only for the default home app.
 */
public final class LauncherAppsHelper {
	/**
	 * Null until the first getInstance call.
	 */
	public static LauncherAppsHelper instance;

	public final LauncherApps launcherApps;

	public LauncherAppsHelper(Context context) {
		launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
	}

	public static synchronized LauncherAppsHelper getInstance() {
		if (instance == null) instance = new LauncherAppsHelper(AppBase.getInstance().getContext());
		return instance;
	}

	/** The pinned shortcuts of a package, empty when there are none. */
	public List<ExtShortCutInfo> queryForPinnedShortcuts(String packageName, UserHandle user) {
		ArrayList<ExtShortCutInfo> result = new ArrayList<ExtShortCutInfo>();
		LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
		query.setPackage(packageName);
		query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
		// The service may hand back null instead of an empty list, so the loop is guarded and
		// callers always get a list.
		List<ShortcutInfo> list = launcherApps.getShortcuts(query, user);
		if (list != null) {
			for (ShortcutInfo info : list) result.add(new ExtShortCutInfo(info));
		}
		return result;
	}

	/** The intent only gives its source bounds; the shortcut is started by package and id. */
	public void startShortcut(String packageName, String id, Intent intent, Bundle options, UserHandle user) {
		launcherApps.startShortcut(packageName, id, intent == null ? null : intent.getSourceBounds(), options, user);
	}

	public Drawable getShortcutIconDrawable(ExtShortCutInfo shortcut, int density) {
		return launcherApps.getShortcutIconDrawable(shortcut.shortcutInfo, density);
	}

	/** Keeps every other pinned shortcut of the package pinned. */
	public void unpinShortcut(String packageName, String id, UserHandle user) {
		// pinShortcuts replaces the package's whole pinned set instead of adding to it, so the new
		// set is the current pins minus id. For example, pins a, b and c with id b give [a, c]. An
		// id that is not pinned re-pins the same set. The id must not be null, since equals is
		// called on it.
		ArrayList<String> ids = new ArrayList<String>();
		for (ExtShortCutInfo info : queryForPinnedShortcuts(packageName, user)) {
			if (!id.equals(info.getId())) ids.add(info.getId());
		}
		launcherApps.pinShortcuts(packageName, ids, user);
	}
}
