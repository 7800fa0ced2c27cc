/*
 * Holds the fixed content URI, package name and sort order for reading one launcher's favorites,
 * and creates a CommonLauncherItem from each cursor row.
 */
package com.peltazo.widelauncher.data.factory;

import android.database.Cursor;
import android.net.Uri;

import com.peltazo.widelauncher.data.CommonLauncherItem;
import com.peltazo.widelauncher.data.ILauncherItem;
import com.peltazo.widelauncher.data.ILauncherItemFactory;

/**
 * Huawei launcher helper
 */
public class HuaweiLauncherItemFactory implements ILauncherItemFactory {
	@Override
	public Uri getContentUri() {
		return Uri.parse("content://com.huawei.android.launcher.settings/favorites");
	}

	@Override
	public String getSortOrder() {
		// Ordering is by itemType descending first, so row, column and screen only decide order
		// within one itemType.
		return "itemType DESC, screen ASC, cellY ASC, cellX ASC";
	}

	@Override
	public ILauncherItem createLauncherItem(Cursor cursor) {
		return new CommonLauncherItem(cursor);
	}

	@Override
	public String getPackageName() {
		return "com.huawei.android.launcher";
	}
}
