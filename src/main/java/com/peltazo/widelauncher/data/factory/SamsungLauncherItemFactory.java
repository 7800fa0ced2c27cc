/*
 * Fixes where one launcher's favorites are read from, by content URI and package name, and the
 * order to read them in, and wraps each cursor row as a CommonLauncherItem.
 */
package com.peltazo.widelauncher.data.factory;

import android.database.Cursor;
import android.net.Uri;

import com.peltazo.widelauncher.data.CommonLauncherItem;
import com.peltazo.widelauncher.data.ILauncherItem;
import com.peltazo.widelauncher.data.ILauncherItemFactory;

/**
 * Samsung launcher helper
 */
public class SamsungLauncherItemFactory implements ILauncherItemFactory {
	@Override
	public Uri getContentUri() {
		// The notify=true query parameter is kept in the fixed URI string, as in several other
		// factories here.
		return Uri.parse("content://com.sec.android.app.launcher.settings/favorites?notify=true");
	}

	@Override
	public String getSortOrder() {
		return "itemType DESC, screen ASC, cellY ASC, cellX ASC";
	}

	@Override
	public ILauncherItem createLauncherItem(Cursor cursor) {
		return new CommonLauncherItem(cursor);
	}

	@Override
	public String getPackageName() {
		return "com.sec.android.app.launcher";
	}
}
