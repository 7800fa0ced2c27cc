/*
 * Scans the device image store for photos newer than the last recorded one, reads GPS tags where
 * possible, and stores them as timeline photo items. handleCommand runs scanPhotos once, or
 * repeats it until a time budget ends. The progress counters are guarded by the instance lock so
 * another thread can poll them during a scan. Fire and cancel both persist the newest stored photo
 * id so that the next scan resumes after it, and Fire also announces the last new item.
 */
package app.timeline.commands;

import app.launcher.AppPrefs;
import app.timeline.TimelineDatabase;
import app.timeline.TimelineItemType;
import app.ui.SharedPrefs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.timeline.timeline.PhotoItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import java.util.LinkedList;
import app.launcher.LauncherHelper;

public class PhotoScanTask extends ThreadCommand {
	public final Context context;
	/**
	 * Zero means a single scan pass; any other value is the retry window in milliseconds.
	 */
	public final long durationMillis;
	public LinkedList photoItems;
	/**
	 * The database helper fills this with the items it actually inserted, and Fire reports only
	 * its last element.
	 */
	public final LinkedList newItems = new LinkedList();
	public int totalProgress, currentProgress;
	public final boolean resetAll;
	/**
	 * Set from the database helper after photos are stored; zero means nothing was stored, and a
	 * zero value is never written to preferences.
	 */
	public long lastPhotoOrgId;

	public PhotoScanTask(Context context, int duration, boolean resetAll) {
		this.context = context;
		durationMillis = duration;
		this.resetAll = resetAll;
	}

	@Override
	public void Fire() {
		if (!isCancelled()) {
			if (lastPhotoOrgId != 0)
				SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), "last_photo_org_id", lastPhotoOrgId);

			super.Fire();
			
			// The added event is sent only when logging, the timeline and photo entries are all
			// enabled in preferences.
			if (AppPrefs.getInstance().isTimelineLogEnabled() && 
				AppPrefs.getInstance().isShowTimeline() && 
				AppPrefs.getInstance().isTimelinePhoto()) {
					// A missing value reads as 1, so the first-start flag moves to 2 once and
					// stays there.
					if (SharedPrefs.getConfigLong(AppBase.getInstance().getContext(), "isFirstStart_mediasearch", 1) == 1) SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), "isFirstStart_mediasearch", 2);
					
					LinkedList newItems = getNewItems();
					if (newItems.size() > 0) {
						TimeLineItemBase latestItem = (TimeLineItemBase)newItems.get(newItems.size() - 1);
						EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TIMELINE_ADDED, latestItem);
					}
			}
		}
	}

	public synchronized int getCurrentProgress() {
		return currentProgress;
	}

	public LinkedList<TimeLineItemBase> getNewItems() {
		return newItems;
	}

	public LinkedList<PhotoItem> getResultList() {
		return photoItems;
	}

	public synchronized int getTotalProgress() {
		return totalProgress;
	}

	@Override
	public void handleCommand() {
		// Later passes run every 10 ms until one stores photos, the window elapses or the command
		// is cancelled. Example: with 3000 ms and no new images, scanPhotos keeps returning false
		// until about three seconds have passed.
		if (durationMillis == 0) {
			scanPhotos();
		} else {
			long start = System.currentTimeMillis();
			while (true) {
				if (System.currentTimeMillis() - start > durationMillis)
					break;
				if (scanPhotos())
					break;
				if (isCancelled())
					break;
				try {
					Thread.sleep(10);
				} catch (InterruptedException ie) {
				}
			}
		}
	}

	public final boolean addBookmark(SQLiteDatabase database, String title, String mainUrl, String subUrl) {
		// The first URL is used only when the language resource equals the checked code; every
		// other locale gets the second URL.
		String url = context.getString(StringResourceIds.lang_code).equals("ko") ? mainUrl : subUrl;
		// The payload is one pipe-separated string: two zero fields, then the title, then the URL.
		TimeLineItemBase item = new TimeLineItemBase(TimelineItemType.Bookmark, System.currentTimeMillis(), "", "0|0|" + title + "|" + url);
		return TimelineDatabase.addTimelineItem(database, item);
	}

	public final boolean scanPhotos() {
		Context ctx = AppBase.getInstance().getContext();

		long lastPhotoId = 0;
		// A reset drops the saved resume id, clears all logs and zeroes the stored previous
		// location. lastPhotoId stays 0, so every image is queried.
		if (resetAll) {
			SharedPrefs.removeConfigValue(ctx, "last_photo_org_id");

			TimelineDatabase db = new TimelineDatabase(ctx);
			synchronized(TimelineDatabase.class) {
				SQLiteDatabase database = db.getWritableDatabase();
				TimelineDatabase.removeAllLogs(database);
				database.close();
			}

			SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "prev_location_lat", "0");
			SharedPrefs.setConfigString(AppBase.getInstance().getContext(), "prev_location_lng", "0");
		} else {
			// Resumes from the larger of the saved id and the database's newest photo id; if the
			// database lookup throws, the saved id is used alone.
			lastPhotoId = SharedPrefs.getConfigLong(AppBase.getInstance().getContext(), "last_photo_org_id", 0);
			try {
				lastPhotoId = Math.max(lastPhotoId, TimelineDatabase.getLastPhotoOrgId(ctx));
			} catch (Throwable e) {}
		}

		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		photoItems = new LinkedList();
		boolean returnValue = false;

		try {
			if (lastPhotoId == 0) {
				// Rows come newest first, and the later addFirst reverses them, so photoItems ends
				// up oldest first.
				cursor = MediaStore.Images.Media.query(ctx.getContentResolver(), uri, AlbumItem.getProjection(), null, null, MediaStore.Images.Media._ID + " DESC");
			} else {
				String[] condArg = { "" + lastPhotoId };
				// Only ids above the resume point match; with lastPhotoId 500, rows 501 and up are
				// returned.
				cursor = MediaStore.Images.Media.query(ctx.getContentResolver(), uri, AlbumItem.getProjection(), MediaStore.Images.Media._ID + ">?", condArg, MediaStore.Images.Media._ID + " DESC");
			}
		} catch (Throwable e) {
			// A failed query counts as no photos found, so the timed loop in handleCommand tries
			// again.
			return false;
		}
		if (cursor == null)
			return false;

		synchronized (this) {
			totalProgress = cursor.getCount();
			currentProgress = 0;
		}

		float[] ll = new float[2];

		while (cursor.moveToNext()) {
			// Cancelling mid-scan returns before anything is stored.
			if (isCancelled())
				return false;

			synchronized (this) {
				currentProgress++;
			}

			AlbumItem baseItem = new PhotoItem(cursor);
			String path = baseItem.imagePath;
			// Paths in the screenshot folder are skipped, but they have already been counted in
			// the progress.
			if (path != null && path.toLowerCase().contains("/dcim/screenshot"))
				continue;

			// GPS tags are read only on Android 10 and later; any failure leaves the item's
			// coordinates unset.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				try {
					ExifInterface exif = new ExifInterface(baseItem.imagePath);
					if (exif.getLatLong(ll)) {
						baseItem.latitude = ll[0];
						baseItem.longitude = ll[1];
					}
				} catch (Throwable e) {}
			}

			photoItems.addFirst(baseItem);
		}
		cursor.close();

		synchronized(TimelineDatabase.class) {
			// The helper receives the cancel state as a one-element array holding a snapshot taken
			// at this point.
			boolean abort[] = {cancelled};
			lastPhotoOrgId = TimelineDatabase.addPhotoItems(ctx, photoItems, newItems, abort);
			// Default help bookmarks are added only after a full reset that was not cancelled.
			// Both go in one transaction, which is committed only if both inserts succeed.
			if (!cancelled && resetAll) {
				TimelineDatabase db = new TimelineDatabase(ctx);
				SQLiteDatabase database = db.getWritableDatabase();
				database.beginTransaction();

				if (addBookmark(database, 
						ctx.getString(StringResourceIds.setting_help_intro_video), 
						"https://www.youtube.com/watch?v=jpVFP-thjwQ", 
						"https://youtu.be/Y4ZgMV3rZpQ"
				) && addBookmark(database, 
						ctx.getString(StringResourceIds.setting_help_youtube_help), 
						"https://www.youtube.com/watch?v=F2sXrbuDU6U&t=2s",
						"https://www.youtube.com/watch?v=LeGZ2MnxtWc"
				)) {
					database.setTransactionSuccessful();
				}

				try {
					// endTransaction rolls back the inserts when setTransactionSuccessful was not
					// called.
					database.endTransaction();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				database.close();
			}
		}

		synchronized (this) {
			// Progress is reported as complete once the storing step is done.
			currentProgress = totalProgress;
		}

		// Returns true only when the helper reported a stored photo id, and that ends the retry
		// loop.
		if (lastPhotoOrgId != 0)
			returnValue = true;
		return returnValue;
	}

	@Override
	public void cancel() {
		super.cancel();
		// A cancelled scan still persists any id already stored, so the next scan skips those
		// photos.
		if (lastPhotoOrgId != 0)
			SharedPrefs.setConfigLong(AppBase.getInstance().getContext(), "last_photo_org_id", lastPhotoOrgId);
	}
}
