/*
 * Seeds two photos taken close together at the same place and lets the timeline log turn them into
 * a single entry. It then taps the first thumbnail of that entry's album to open the full-screen
 * viewer. The test checks that the viewer's pager holds both photos, that the next button hides on
 * the last page, and that the back control removes the popup.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import app.launcher.AppPrefs;
import com.peltazo.widelauncher.popups.PhotoViewPopup;
import com.peltazo.widelauncher.popups.TimelinePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import photoviewer.PhotoViewerView;

/** A timeline entry's photo opens full screen: the entry's photos page, and back closes the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoViewerTest {
	@Test
	public void aTimelinePhotoOpensFullScreenAndPages() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		long now = System.currentTimeMillis();
		// lunch1 was taken three hours ago and lunch2 600000 ms (ten minutes) later at the same
		// coordinates, which the next lines expect to log as one entry.
		TestMediaStore.addPhoto("DCIM/Camera/lunch1.jpg", 0xFFC03030, now - 3 * 3600_000, 37.5, 127.0);
		TestMediaStore.addPhoto("DCIM/Camera/lunch2.jpg", 0xFF3030C0, now - 3 * 3600_000 + 600_000, 37.5, 127.0);
		// A pause and resume makes the home pick up the new photos and log them.
		home.pause().resume();
		assertTrue("photos logged", AppStart.settle(() -> TimelineOpenTest.stored().size() == 1));
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);
		assertTrue("entry listed", AppStart.settle(() -> timeline.binding.listView.getChildCount() == 1));
		TimelinePopup.TimelineItemHolder row = (TimelinePopup.TimelineItemHolder) timeline.binding.listView
				.getChildViewHolder(timeline.binding.listView.getChildAt(0));

		((ImageView) row.binding.timelineAlbum.getChildAt(0)).performClick();
		// Waits for viewer.started as well, because the pager's adapter is read right after.
		assertTrue("viewer shown", AppStart.settle(() -> AppStart.findPopup(home.get(), PhotoViewPopup.class) != null
				&& AppStart.findPopup(home.get(), PhotoViewPopup.class).viewer.started));
		PhotoViewerView viewer = AppStart.findPopup(home.get(), PhotoViewPopup.class).viewer;
		// One page per photo of the entry.
		assertEquals(2, viewer.binding.viewPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, viewer.binding.btnPhotoNext.getVisibility());
		// Item 1 is the last of the two pages, so there is nothing to go next to.
		viewer.binding.viewPager.setCurrentItem(1);
		assertEquals(View.GONE, viewer.binding.btnPhotoNext.getVisibility());

		viewer.binding.viewPagerBack.performClick();
		assertTrue("viewer closed", AppStart.settle(() -> AppStart.findPopup(home.get(), PhotoViewPopup.class) == null));
	}
}
