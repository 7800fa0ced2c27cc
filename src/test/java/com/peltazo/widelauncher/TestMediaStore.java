/*
 * Serves the media authority from an in-memory SQLite table named images, so app code that uses
 * MediaStore's image columns can insert, query, update, delete and open photo files in tests.
 * install registers the provider and keeps the instance that addPhoto writes through. Every
 * operation narrows to one row when its URI ends in an id, through byId.
 */
package com.peltazo.widelauncher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store (authority "media") for tests: images kept in an in-memory table with
 * MediaStore's columns, their files on external storage, queries passed on as SQL.
 */
public class TestMediaStore extends ContentProvider {
	/**
	 * Set by install; addPhoto throws NullPointerException if install has not run.
	 */
	static TestMediaStore instance;
	SQLiteDatabase db;

	/** Registers the media store in this test's content resolver. */
	static void install() {
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		instance = Robolectric.buildContentProvider(TestMediaStore.class).create(info).get();
	}

	/** A photo (path under external storage) of the given colour taken at that time and place: its id. */
	static long addPhoto(String path, int color, long takenMillis, double latitude, double longitude) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		// A 64x48 JPEG filled with one colour, so pictures can be told apart by colour after
		// decoding.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DATA, file.getPath());
		// DATE_MODIFIED is stored in seconds and DATE_TAKEN in milliseconds: a takenMillis of 5000
		// stores 5 and 5000.
		values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, takenMillis / 1000);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, takenMillis);
		values.put(MediaStore.Images.ImageColumns.LATITUDE, latitude);
		values.put(MediaStore.Images.ImageColumns.LONGITUDE, longitude);
		return ContentUris.parseId(instance.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
	}

	@Override
	public boolean onCreate() {
		// A null path gives a database that lives only in memory, for as long as the provider
		// does.
		db = SQLiteDatabase.create(null);
		// The defaults fill what callers often leave out: mime type image/jpeg, orientation 0,
		// bucket Camera, not pending.
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " mime_type TEXT DEFAULT 'image/jpeg', date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
				+ " orientation INTEGER DEFAULT 0, latitude REAL DEFAULT 0, longitude REAL DEFAULT 0,"
				+ " bucket_display_name TEXT DEFAULT 'Camera', width INTEGER, height INTEGER, relative_path TEXT, is_pending INTEGER DEFAULT 0, title TEXT)");
		return true;
	}

	static String byId(Uri uri, String selection) {
		// The images collection URI has three path segments (external, images, media); a fourth is
		// the row id, e.g. a last segment of 12 adds _id=12.
		if (uri.getPathSegments().size() < 4)
			return selection;
		String id = "_id=" + ContentUris.parseId(uri);
		// Parentheses keep an OR in the caller's selection from escaping the id test: "a=1 OR b=2"
		// becomes "(a=1 OR b=2) AND _id=12".
		return selection == null || selection.isEmpty() ? id : "(" + selection + ") AND " + id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("images", projection, byId(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!values.containsKey("_data")) {
			// A new entry's file, as the media store places it: relative path and display name under external storage.
			File file = new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path") + "/" + values.getAsString("_display_name"));
			file.getParentFile().mkdirs();
			values.put("_data", file.getPath());
		}
		// The row id from db.insert becomes the new URI's last segment; a failed insert gives -1
		// there.
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("images", values, byId(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("images", byId(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Every row is reported as JPEG, whatever its mime_type column holds.
		return "image/jpeg";
	}

	/** The image's file. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Looks up only _data for the URI; an id URI matches at most one row, and no row at all
		// throws FileNotFoundException.
		try (Cursor cursor = query(uri, new String[] { "_data" }, null, null, null)) {
			if (!cursor.moveToNext())
				throw new FileNotFoundException(uri.toString());
			// The mode string, e.g. "r" or "rw", is turned into open flags.
			return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
		}
	}
}
