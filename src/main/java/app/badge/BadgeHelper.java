/*
 * isSupport tells whether the badge provider exists on this device. init registers an observer on
 * its apps uri that runs on the given handler and has BadgeManager reload. readAll and
 * clearBadgeCount read the rows and zero one of them.
 */
package app.badge;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.launcher.BadgeManager;

import java.util.HashMap;

/**
 * The device's own badge store, where the system keeps app badge counts (the badge provider
 * content://com.sec.badge/apps, rows of package, class and badgecount). Where the device has it,
 * BadgeManager reads the counts from it, keyed as the launcher keys an app ("package_class"), and
 * reloads them when it changes; elsewhere BadgeManager keeps the counts itself.
 */
public class BadgeHelper {
	public static final String AUTHORITY = "com.sec.badge";
	public static final Uri BADGE_URI = Uri.parse("content://" + AUTHORITY + "/apps");

	/**
	 * The handler the observer's onChange runs on.
	 */
	public final Handler handler;

	public BadgeHelper(Handler handler) {
		this.handler = handler;
	}

	public boolean isSupport(Context context) {
		// Null when no installed app declares that provider authority.
		return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
	}

	public void init(Context context) {
		// Descendants are included, so changes to any row's uri under apps also fire.
		context.getContentResolver().registerContentObserver(BADGE_URI, true, new BadgeObserver(handler));
	}

	/** Counts above zero by app key. */
	public HashMap<String, Integer> readAll(ContentResolver resolver) {
		HashMap<String, Integer> counts = new HashMap<>();
		Cursor cursor = resolver.query(BADGE_URI, new String[]{"package", "class", "badgecount"}, null, null, null);
		// A null cursor yields an empty map.
		if (cursor == null) return counts;
		try {
			while (cursor.moveToNext()) {
				// Column indices follow the projection: 0 package, 1 class, 2 badgecount.
				int count = cursor.getInt(2);
				// Zero or negative counts are left out, so a missing key means no badge; a
				// duplicate key keeps the later row.
				if (count > 0) counts.put(cursor.getString(0) + "_" + cursor.getString(1), count);
			}
		} finally {
			cursor.close();
		}
		return counts;
	}

	public static void clearBadgeCount(Context context, ComponentName component) {
		ContentValues values = new ContentValues();
		values.put("badgecount", 0);
		// Matches on both package and class; when no row matches, nothing changes.
		context.getContentResolver().update(BADGE_URI, values, "package=? AND class=?",
				new String[]{component.getPackageName(), component.getClassName()});
	}

	/** Reloads BadgeManager's counts when the badge store changes. */
	public static final class BadgeObserver extends ContentObserver {
		public BadgeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// selfChange is not looked at; every change reloads.
			BadgeManager.getInstance().notifyOnChange(true);
		}
	}
}
