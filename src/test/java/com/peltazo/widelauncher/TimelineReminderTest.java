/*
 * Checks that post-its with a due time get reminder alarms when the phone boots. Each test stores
 * post-its straight in the database and sends BOOT_COMPLETED to the app's package. It then waits
 * until an alarm aimed at PostItAlarmReceiver is set. The first test fires that alarm and reads
 * notification 1. The second counts one alarm per post-it.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import app.timeline.TimelineDatabase;
import app.timeline.TimelineItemType;
import com.peltazo.widelauncher.timeline.receiver.PostItAlarmReceiver;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** A scheduled post-it is re-armed when the phone boots and reminds the user an hour before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class)
public class TimelineReminderTest {
	@Test
	public void afterBootAScheduledPostItRemindsAnHourBefore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Due is now cut to the whole minute plus 180 minutes, e.g. 10:07:42 gives 13:07:00, so
		// the reminder lands at 12:07:00, still in the future.
		long now = System.currentTimeMillis(), due = (now / 60000 + 180) * 60000;
		TimelineDatabase.addTimelineItem(app, new TimeLineItemBase(TimelineItemType.Postit, now,
				"Dentist", "0|0|Idea|FFFFFF|" + due));
		AlarmManager alarms = app.getSystemService(AlarmManager.class);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		// A one-slot array lets the settle lambda hand out the alarm it found, because a captured
		// local cannot be reassigned.
		ShadowAlarmManager.ScheduledAlarm[] set = new ShadowAlarmManager.ScheduledAlarm[1];
		assertTrue("alarm set", AppStart.settle(() -> (set[0] = reminder(alarms)) != null));
		ShadowAlarmManager.ScheduledAlarm alarm = set[0];
		// One hour before the due time, e.g. 12:07:00 for 13:07:00.
		assertEquals(due - 60 * 60 * 1000L, alarm.getTriggerAtMs());

		// Fires the alarm's PendingIntent as the system would at that time.
		alarm.operation.send();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		assertTrue("reminded", AppStart.settle(() -> shadowOf(notifications).getNotification(1) != null));
		String text = shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT);
		// Only the ending is checked, because the text before ", Dentist" is not fixed here.
		assertTrue(text, text.endsWith(", Dentist"));
	}

	@Test
	public void afterBootEachScheduledPostItGetsItsOwnReminder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis(), due = (now / 60000 + 180) * 60000;
		TimelineDatabase.addTimelineItem(app, new TimeLineItemBase(TimelineItemType.Postit, now,
				"Dentist", "0|0|Idea|FFFFFF|" + due));
		TimelineDatabase.addTimelineItem(app, new TimeLineItemBase(TimelineItemType.Postit, now,
				"Gym", "0|0|Idea|FFFFFF|" + (due + 60 * 60 * 1000L)));
		AlarmManager alarms = app.getSystemService(AlarmManager.class);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		// Waits only for the first reminder; the count below shows whether the second replaced it
		// or was set beside it.
		assertTrue("alarm set", AppStart.settle(() -> reminder(alarms) != null));
		int reminders = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			if (alarm.operation != null && PostItAlarmReceiver.class.getName()
					.equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
				reminders++;
		// Two means each post-it kept its own alarm rather than sharing one PendingIntent.
		assertEquals(2, reminders);
	}

	/** The alarm that shows a post-it's reminder, among the app's others. */
	private static ShadowAlarmManager.ScheduledAlarm reminder(AlarmManager alarms) {
		// Alarms set without a PendingIntent have a null operation and are skipped before their
		// saved intent is read.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			if (alarm.operation != null && PostItAlarmReceiver.class.getName()
					.equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
				return alarm;
		return null;
	}
}
