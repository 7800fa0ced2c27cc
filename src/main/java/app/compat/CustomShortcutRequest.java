/*
 * An immutable package-and-user pair that ActivityListProvider.getCustomShortcutActivityList
 * reads.
 */
package app.compat;

import android.os.UserHandle;

/**
 * Which shortcut-config activities to list: those of one package, or of every package when the
 * package name is null, for one user.
 */
public final class CustomShortcutRequest {
	public final String packageName;
	/**
	 * Passed as is to LauncherApps, which needs a profile of this device.
	 */
	public final UserHandle user;

	public CustomShortcutRequest(String packageName, UserHandle user) {
		this.packageName = packageName;
		this.user = user;
	}
}
