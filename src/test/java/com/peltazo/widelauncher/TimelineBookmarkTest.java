/*
 * Drives a plain-text share that contains a web address into ShareActivity after the home screen
 * is up, then reads the stored timeline items back. It checks that the first item is a bookmark
 * whose content data ends with the bare address.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.launcher.AppPrefs;
import app.timeline.TimelineItemType;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web address shared into the app from another app is saved in the timeline as a bookmark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TimelineBookmarkTest {
	@Test
	public void aSharedWebAddressIsBookmarkedInTheTimeline() throws Exception {
		TimelineOpenTest.home();
		// Timeline logging is switched on before the share arrives.
		AppPrefs.getInstance().setTimelineLogEnabled(true);

		Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "Worth a read https://example.com/page")).setup();

		assertTrue("bookmark saved", AppStart.settle(() -> !TimelineOpenTest.stored().isEmpty()));
		TimeLineItemBase bookmark = TimelineOpenTest.stored().get(0);
		assertEquals(TimelineItemType.Bookmark, bookmark.getItemType());
		assertTrue(bookmark.getContentData(), bookmark.getContentData().endsWith("|Shared|https://example.com/page"));
	}
}
