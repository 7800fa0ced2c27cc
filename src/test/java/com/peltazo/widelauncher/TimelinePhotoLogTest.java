/*
 * Checks that, with the timeline log switched on and its permissions granted, pausing and resuming
 * the home turns photos added to the test media store into timeline Photo items. One test adds
 * four photos and expects two items, newest first, each holding its photo count and the "lat|lon"
 * of its photos. The other test gives a photo an orientation of 90 through a store update and
 * expects the logged photo to keep it. Each test grants permissions, starts the home and enables
 * the log before any photo is added.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.MediaStore;

import app.launcher.AppPrefs;
import app.timeline.TimelineItemType;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Photos taken while the timeline logs are added to it when the home comes back, grouped by half hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TimelinePhotoLogTest {
	@Test
	public void newPhotosAreLoggedWhenTheHomeComesBack() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		// Times count back from now. lunch1 is three hours old and lunch2 is ten minutes (600000
		// ms) younger, and the test expects the two to be grouped as one item of two photos.
		long now = System.currentTimeMillis();
		TestMediaStore.addPhoto("DCIM/Camera/lunch1.jpg", 0xFFC03030, now - 3 * 3600_000, 37.5, 127.0);
		TestMediaStore.addPhoto("DCIM/Camera/lunch2.jpg", 0xFFC06030, now - 3 * 3600_000 + 600_000, 37.5, 127.0);
		// The screenshot, two hours old and with location 0, 0, is expected to make no item of its
		// own, since only two items are asserted.
		TestMediaStore.addPhoto("DCIM/Screenshots/shot.jpg", 0xFF303030, now - 2 * 3600_000, 0, 0);
		TestMediaStore.addPhoto("DCIM/Camera/park.jpg", 0xFF30C030, now - 3600_000, 37.6, 127.1);

		home.pause().resume();

		// Logging finishes after the resume, not during it, so the check waits until two items are
		// stored before reading them.
		assertTrue("photos logged", AppStart.settle(() -> TimelineOpenTest.stored().size() == 2));
		List<TimeLineItemBase> items = TimelineOpenTest.stored();
		// Item 0 is park.jpg, the newest photo at one hour old, so stored items come newest first;
		// its content data joins latitude and longitude with "|".
		assertEquals(TimelineItemType.Photo, items.get(0).getItemType());
		assertEquals(1, items.get(0).getPhotoCount());
		assertEquals("37.6|127.1", items.get(0).getContentData());
		// Item 1 holds both lunch photos, under the location they share.
		assertEquals(2, items.get(1).getPhotoCount());
		assertEquals("37.5|127.0", items.get(1).getContentData());
	}

	@Test
	public void aRotatedPhotoKeepsItsOrientationWhenLogged() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		long id = TestMediaStore.addPhoto("DCIM/Camera/tower.jpg", 0xFF3030C0, System.currentTimeMillis() - 3600_000, 37.6, 127.1);
		ContentValues rotated = new ContentValues();
		// The orientation is set on the stored row after insertion, through the store's own update
		// on the content URI built from the returned id.
		rotated.put(MediaStore.Images.ImageColumns.ORIENTATION, 90);
		TestMediaStore.instance.update(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), rotated, null, null);

		home.pause().resume();

		assertTrue("photo logged", AppStart.settle(() -> TimelineOpenTest.stored().size() == 1));
		// getPhotoItem(0) is the item's first photo; its orientation must carry the 90 from the
		// media row.
		assertEquals(90, TimelineOpenTest.stored().get(0).getPhotoItem(0).orientation);
	}
}
