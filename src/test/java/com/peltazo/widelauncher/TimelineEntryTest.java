/*
 * Seeds one Postit entry straight into the timeline database, opens the timeline popup from home
 * and takes its only row through the title's three-line menu: edit, then share, then delete. The
 * same row holder is reused for all three steps. Each step checks a different result: the stored
 * text, the started share chooser, or the emptied database and list. The choose helper opens the
 * menu, taps one line and waits for the menu to close, so the steps run in strict order.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.launcher.AppPrefs;
import app.timeline.TimelineDatabase;
import app.timeline.TimelineItemType;
import com.peltazo.widelauncher.popups.ChoiceDialog;
import com.peltazo.widelauncher.popups.TimelinePopup;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An entry's tool menu, opened by tapping its title: edit its text, share it, delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TimelineEntryTest {
	@Test
	public void anEntryIsEditedSharedAndDeletedFromItsMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		// The entry is added before home() so the timeline finds it when it opens; its "Idea"
		// field later shows up bracketed in the share text.
		TimelineDatabase.addTimelineItem(app, new TimeLineItemBase(TimelineItemType.Postit, System.currentTimeMillis(),
				"Buy milk", "0|0|Idea|FFFFFF|0"));
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs.getInstance().setTimelineLogEnabled(true);
		TimelinePopup timeline = TimelineOpenTest.openTimeline(home);
		// Waits for a laid-out child as well as the adapter item, because getChildAt(0) below
		// needs a bound view.
		assertTrue("entry listed", AppStart.settle(() -> timeline.items.size() == 1 && timeline.binding.listView.getChildCount() == 1));
		TimelinePopup.TimelineItemHolder row = (TimelinePopup.TimelineItemHolder) timeline.binding.listView
				.getChildViewHolder(timeline.binding.listView.getChildAt(0));

		choose(home.get(), row, 2);
		row.binding.editComment.setText("Buy oat milk");
		row.binding.btnCommentConfirm.performClick();
		assertTrue("text saved", AppStart.settle(() -> "Buy oat milk".equals(TimelineOpenTest.stored().get(0).getContentsText())));

		choose(home.get(), row, 0);
		Intent chooser = shadowOf(home.get()).getNextStartedActivity();
		// The share intent arrives wrapped in a chooser, so its text is read from the chooser's
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n[Idea]\nBuy oat milk"));

		choose(home.get(), row, 1);
		// Delete asks for confirmation first, and the entry must then leave both the database and
		// the popup's list.
		AppStart.confirm(home.get());
		assertTrue("entry deleted", AppStart.settle(() -> TimelineOpenTest.stored().isEmpty() && timeline.items.isEmpty()));
	}

	/** Taps the entry's title and picks that line of its tool menu. */
	private static void choose(MainActivity activity, TimelinePopup.TimelineItemHolder row, int line) throws InterruptedException {
		row.binding.timelineTime.performClick();
		assertTrue("menu shown", AppStart.settle(() -> AppStart.findPopup(activity, ChoiceDialog.class) != null
				&& AppStart.findPopup(activity, ChoiceDialog.class).binding.listView.getChildCount() == 3));
		// Positions follow the menu adapter as this test uses them: 0 shares, 1 deletes, 2 edits.
		ChoiceDialog menu = AppStart.findPopup(activity, ChoiceDialog.class);
		((ChoiceDialog.ChoiceViewHolder) menu.binding.listView.findViewHolderForAdapterPosition(line)).binding.tvDialogDesc.performClick();
		assertTrue("menu closed", AppStart.settle(() -> AppStart.findPopup(activity, ChoiceDialog.class) == null));
	}
}
