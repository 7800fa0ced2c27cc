/*
 * Wraps a system ShortcutInfo so the app reads its package, id, user and label through one type.
 * LauncherAppsHelper hands these wrappers out and takes them back to draw icons.
 */
package app.shortcut;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;

/**
 * A pinned app shortcut (android.content.pm.ShortcutInfo, API 25+): the package, id and user
 * that LauncherApps needs to start, draw or unpin it.
 */
public final class ExtShortCutInfo {
	public final ShortcutInfo shortcutInfo;

	public ExtShortCutInfo(ShortcutInfo info) {
		shortcutInfo = info;
	}

	public String getPackage() {
		return shortcutInfo.getPackage();
	}

	public String getId() {
		return shortcutInfo.getId();
	}

	public UserHandle getUserHandle() {
		return shortcutInfo.getUserHandle();
	}

	public CharSequence getShortLabel() {
		return shortcutInfo.getShortLabel();
	}

	/** The shortcut's last intent, with its package, id and user as extras, as a launcher keeps it. */
	public Intent makeIntent() {
		// Copies the shortcut's intent, so adding extras never changes the one the ShortcutInfo
		// holds. A shortcut without an intent gets a bare ACTION_MAIN intent.
		Intent intent = shortcutInfo.getIntent() != null ? new Intent(shortcutInfo.getIntent()) : new Intent(Intent.ACTION_MAIN);
		return intent.setPackage(getPackage())
				.putExtra("shortcut_id", getId())
				.putExtra(Intent.EXTRA_USER, getUserHandle());
	}
}
