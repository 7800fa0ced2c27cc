/*
 * Drives the write popup's photo button end to end under Robolectric. The home's request for the
 * in-app gallery is taken from the shadow activity, the gallery activity is built from that same
 * intent, taps are made inside it, and its result intent is handed back to the home. Both tests
 * call openWritePopup first, so the next request for a result is the gallery's. The first test
 * seeds three media-store photos and checks the popup's selectedPhotos array. The second answers
 * the gallery's camera request by writing a JPEG to the output URI, then checks that the shot
 * lands in the popup's media container.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import app.launcher.AppPrefs;
import com.peltazo.widelauncher.data.PhotoStateData;
import com.peltazo.widelauncher.popups.TimelinePopup;
import com.peltazo.widelauncher.popups.WriteArticlePopup;
import com.qualavik.multiphotoselector.PhotoSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;

/**
 * The write popup's photo button opens the in-app gallery, where several photos are picked for the
 * post, or one is taken with the camera app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoMultiSelectTest {
	@Test
	public void photosPickedInTheInAppGalleryJoinThePost() throws Exception {
		// Three photos an hour apart, oldest first: i = 0 is three hours back, i = 2 one hour
		// back, so each has its own time.
		long now = System.currentTimeMillis();
		for (int i = 0; i < 3; i++)
			TestMediaStore.addPhoto("DCIM/Camera/walk" + i + ".jpg", 0xFF308030 + i * 0x30, now - (3 - i) * 3600_000, 0, 0);
		ActivityController<MainActivity> home = openWritePopup();
		WriteArticlePopup write = AppStart.findPopup(home.get(), WriteArticlePopup.class);
		// Taking the request removes it from the shadow's queue. The same intent object is passed
		// back in receiveResult so the home can match the result to its pending request.
		Intent open = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		PhotoSelectorActivity gallery = Robolectric.buildActivity(PhotoSelectorActivity.class, open).setup().get();
		GridView grid = gallery.photoSelectorView.gridView;
		// Polls until the grid has one child per seeded photo; clicking before that would find no
		// cells.
		assertTrue("photos listed", AppStart.settle(() -> grid.getChildCount() == 3));
		// Cells 0 and 2 are ticked and the middle one is skipped, so the post should carry exactly
		// two photos.
		grid.getChildAt(0).findViewById(R.id.btn_image).performClick();
		grid.getChildAt(2).findViewById(R.id.btn_image).performClick();
		gallery.findViewById(R.id.btn_ok).performClick();
		// The gallery's result after OK is delivered to the home as the system would deliver it.
		shadowOf(home.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

		// selectedPhotos stays null until the result has been processed, so the wait is on it
		// turning non-null.
		assertTrue("photos in the post", AppStart.settle(() -> write.selectedPhotos != null));
		assertEquals(2, write.selectedPhotos.length);
	}

	@Test
	public void aPhotoTakenWithTheCameraJoinsThePost() throws Exception {
		ActivityController<MainActivity> home = openWritePopup();
		WriteArticlePopup write = AppStart.findPopup(home.get(), WriteArticlePopup.class);
		Intent open = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		PhotoSelectorActivity gallery = Robolectric.buildActivity(PhotoSelectorActivity.class, open).setup().get();
		// The camera button inside the gallery, not the home, starts the capture request read
		// next.
		gallery.findViewById(R.id.btn_camera).performClick();

		// The camera app writes its shot to the file the launcher hands it through its FileProvider.
		Intent capture = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.peltazo.widelauncher.provider", output.getAuthority());
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		// The 64 x 48 red image is written through the content resolver before the result arrives,
		// so the file exists when the gallery reads it; the result data is null because the shot
		// travels through EXTRA_OUTPUT.
		try (OutputStream out = gallery.getContentResolver().openOutputStream(output)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(gallery).receiveResult(capture, Activity.RESULT_OK, null);
		// On the capture result the gallery finishes itself, with no OK tap needed.
		assertTrue(gallery.isFinishing());
		shadowOf(home.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

		assertTrue("the shot in the post", AppStart.settle(() -> write.mediaContainer.getChildCount() == 1));
		PhotoStateData photo = (PhotoStateData) write.mediaContainer.getChildAt(0).getTag();
		// The photo keeps the provider URI, and a width of 64 shows that the written JPEG itself
		// was decoded.
		assertEquals(output.toString(), photo.getUri());
		assertEquals(64, photo.getBitmap().getWidth());
	}

	/** The timeline's write popup, its photo button tapped: the in-app gallery asked for. */
	private static ActivityController<MainActivity> openWritePopup() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions are granted before the home is built, so neither the timeline log nor the
		// camera stops to ask for them.
		shadowOf(app).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		// The timeline log is switched on before the timeline is opened, so its write button is
		// usable.
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);
		timeline.binding.tvWriteLog.performClick();
		AppStart.findPopup(home.get(), WriteArticlePopup.class).findViewById(R.id.btn_photo).performClick();
		return home;
	}
}
