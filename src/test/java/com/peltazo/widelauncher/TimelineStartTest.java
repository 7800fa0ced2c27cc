/*
 * Walks the timeline's first use: starting it, which asks for permissions and imports recent
 * photos, then the filter popup's kind toggles, its delete-all, and the button that hides the
 * timeline. The permission dialog's result is given straight to the activity after the grants are
 * made in the shadow application. Each later step checks both the preferences and what the popup
 * shows, and runs on the state the step before left behind.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.launcher.AppPrefs;
import app.timeline.TimelineItemType;
import com.peltazo.widelauncher.popups.FilterPopupView;
import com.peltazo.widelauncher.popups.ProgressPopup;
import com.peltazo.widelauncher.popups.TimelinePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starting the timeline (its first photo import), choosing what is logged, deleting all, not using it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TimelineStartTest {
	@Test
	public void startingTheTimelineImportsPhotosAndChoosingKindsAndDeletingAllFollowTheUser() throws Exception {
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		MainActivity activity = home.get();
		// Added before the timeline starts, so the first import has exactly one photo to find.
		TestMediaStore.addPhoto("DCIM/Camera/beach.jpg", 0xFF3080C0, System.currentTimeMillis() - 3600_000, 37.5, 127.0);
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);

		timeline.binding.btnStartTimeline.performClick();
		// The system asks the user, who allows all.
		assertEquals(141, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		// Four grant results, one per permission in LOG_PERMISSIONS.
		activity.onRequestPermissionsResult(141, TimelineOpenTest.LOG_PERMISSIONS, new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		// Waits for the three items and for the progress popup of the import to close.
		assertTrue("photo and the two help videos listed", AppStart.settle(() -> timeline.items.size() == 3
				&& AppStart.findPopup(activity, ProgressPopup.class) == null));
		assertTrue(AppPrefs.getInstance().isTimelineLogEnabled());
		assertEquals(View.GONE, timeline.binding.llNeedPermission.getVisibility());
		// Newest first: the second help video heads the list as drawn.
		RecyclerView list = timeline.binding.listView;
		TimelinePopup.TimelineItemHolder first = (TimelinePopup.TimelineItemHolder) list.getChildViewHolder(list.getChildAt(0));
		assertEquals(activity.getString(StringResourceIds.setting_help_youtube_help), first.binding.tvPhoneNum.getText().toString());
		// The photo is oldest of the three, so it sits last at index 2.
		assertEquals(TimelineItemType.Photo, timeline.items.get(2).getItemType());
		assertEquals(1, timeline.items.get(2).getPhotoCount());

		timeline.binding.ivMore.performClick();
		FilterPopupView filter = AppStart.findPopup(activity, FilterPopupView.class);
		// Each filter button flips its kind: location goes from off to on and photo from on to
		// off.
		filter.binding.btnFilterLocation.performClick();
		filter.binding.btnFilterPhoto.performClick();
		assertTrue(AppPrefs.getInstance().isTimelineLocation());
		assertFalse(AppPrefs.getInstance().isTimelinePhoto());
		assertTrue(filter.binding.btnFilterLocation.isSelected());

		filter.binding.btnAllDelete.performClick();
		// Accepts the confirm dialog that delete-all opens.
		AppStart.confirm(activity);
		// Delete-all empties storage and also turns logging off, so the permission panel shows
		// again below.
		assertTrue("logs deleted", AppStart.settle(() -> TimelineOpenTest.stored().isEmpty() && !AppPrefs.getInstance().isTimelineLogEnabled()));
		assertEquals(View.VISIBLE, timeline.binding.llNeedPermission.getVisibility());

		timeline.binding.btnDontUse.performClick();
		assertFalse(AppPrefs.getInstance().isShowTimeline());
	}
}
