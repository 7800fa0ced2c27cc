package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import app.launcher.AppPrefs;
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

/** The write popup's photo button opens the in-app gallery, where several photos are picked for the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoMultiSelectTest {
	@Test
	public void photosPickedInTheInAppGalleryJoinThePost() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		long now = System.currentTimeMillis();
		for (int i = 0; i < 3; i++)
			TestMediaStore.addPhoto("DCIM/Camera/walk" + i + ".jpg", 0xFF308030 + i * 0x30, now - (3 - i) * 3600_000, 0, 0);
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);
		timeline.binding.tvWriteLog.performClick();
		WriteArticlePopup write = AppStart.findPopup(home.get(), WriteArticlePopup.class);

		write.findViewById(R.id.btn_photo).performClick();
		Intent open = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		PhotoSelectorActivity gallery = Robolectric.buildActivity(PhotoSelectorActivity.class, open).setup().get();
		GridView grid = gallery.photoSelectorView.gridView;
		assertTrue("photos listed", AppStart.settle(() -> grid.getChildCount() == 3));
		grid.getChildAt(0).findViewById(R.id.btn_image).performClick();
		grid.getChildAt(2).findViewById(R.id.btn_image).performClick();
		gallery.findViewById(R.id.btn_ok).performClick();
		shadowOf(home.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

		assertTrue("photos in the post", AppStart.settle(() -> write.selectedPhotos != null));
		assertEquals(2, write.selectedPhotos.length);
	}
}
