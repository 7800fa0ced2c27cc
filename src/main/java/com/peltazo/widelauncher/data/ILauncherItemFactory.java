/*
 * Builds launcher items from cursor rows and supplies the content URI, package name and sort order
 * to query them with.
 */
package com.peltazo.widelauncher.data;

import android.database.Cursor;
import android.net.Uri;

public interface ILauncherItemFactory {

	public ILauncherItem createLauncherItem(Cursor cursor);
	public Uri getContentUri();
	public String getPackageName();
	public String getSortOrder();
}
