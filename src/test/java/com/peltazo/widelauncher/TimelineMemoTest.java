/*
 * Checks that a memo written from the timeline is stored as a post-it with the user's location and
 * shows at the top of the list. The test grants the log permissions and gives the GPS provider a
 * last known fix before the home starts. Logging is then turned on and the home is cycled before
 * the timeline opens. The memo goes through the write popup and its send button, and the test then
 * reads both the stored item and the first list row.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import app.launcher.AppPrefs;
import app.timeline.TimelineItemType;
import com.peltazo.widelauncher.popups.TimelinePopup;
import com.peltazo.widelauncher.popups.WriteArticlePopup;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A memo written with the timeline's Write button is logged where the user is and shows at the top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TimelineMemoTest {
	@Test
	public void aMemoWrittenInTheTimelineIsLoggedWithThePlace() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(35.1796);
		here.setLongitude(129.0756);
		here.setTime(System.currentTimeMillis());
		// The memo's coordinates can only come from this last known fix, since no location update
		// is simulated here, so the fix must be in place before the send.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		// A pause and resume after turning logging on lets the home act on the new setting before
		// the timeline is opened.
		home.pause().resume();
		AppStart.settle(AppStart::idle);
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);

		timeline.binding.tvWriteLog.performClick();
		WriteArticlePopup write = AppStart.findPopup(home.get(), WriteArticlePopup.class);
		write.contentEdit.setText("Buy milk");
		write.sendButton.performClick();

		// Waits for both: the list holds exactly one item and the write popup has closed, so the
		// send has fully finished.
		assertTrue("memo listed", AppStart.settle(() -> timeline.items.size() == 1 && AppStart.findPopup(home.get(), WriteArticlePopup.class) == null));
		TimeLineItemBase memo = TimelineOpenTest.stored().get(0);
		assertEquals(TimelineItemType.Postit, memo.getItemType());
		assertEquals("Buy milk", memo.getContentsText());
		// The fields are latitude|longitude, then Idea and FFFFFF, then 0 where the reminder test
		// puts a due time.
		assertEquals("35.1796|129.0756|Idea|FFFFFF|0", memo.getContentData());
		// Child 0 of the list is the top row, so this checks the new memo is drawn first.
		TimelinePopup.TimelineItemHolder row = (TimelinePopup.TimelineItemHolder) timeline.binding.listView
				.getChildViewHolder(timeline.binding.listView.getChildAt(0));
		assertEquals("Buy milk", row.binding.timelineText.getText().toString());
	}
}
