/*
 * Checks the tip-of-the-day chain. The first run sets a "tip" alarm, and firing it posts a
 * notification with day 1's tip and sets the next alarm for day 2. Tapping the notification starts
 * the home with an intent that opens the tip popup. The alarm helper finds an alarm by the "type"
 * extra of the intent saved in its PendingIntent.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.peltazo.widelauncher.popups.TipOfDayPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The tip of the day: its alarm posts a notification, whose tap shows the tip on the home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TipOfDayTest {
	/** The alarm of that type that the app has set (HelloPetAlarmReceiver's "type" extra), or null. */
	static ScheduledAlarm alarm(String type) {
		Application app = RuntimeEnvironment.getApplication();
		for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			// Reads the intent the alarm's PendingIntent was built with, where the "type" extra is
			// kept.
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (type.equals(intent.getStringExtra("type")))
				return alarm;
		}
		return null;
	}

	@Test
	public void theTipAlarmPostsANotificationWhoseTapShowsTheTip() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		Application app = RuntimeEnvironment.getApplication();
		ScheduledAlarm tip = alarm("tip");
		assertNotNull("tip alarm set", tip);

		tip.operation.send();
		// Waits for any notification; the tip is expected to be the first one.
		AppStart.settle(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// Each tip_of_day entry is split on "|" and field 2 is the tip's text; entry 1 is day 1.
		String day1 = app.getResources().getStringArray(ArrayResIds.tip_of_day)[1].split("\\|")[2];
		assertEquals(day1, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Firing the tip alarm sets it again, now with day 2 in its intent.
		assertEquals("the next day's tip is set", 2, shadowOf(alarm("tip").operation).getSavedIntent().getIntExtra("day", 0));

		// The tap starts the home with the tip's command.
		notification.contentIntent.send();
		// The tap's PendingIntent starts an activity; its intent is handed to the running home
		// through newIntent, between pause and resume as the system does.
		Intent started = shadowOf(app).getNextStartedActivity();
		home.pause().newIntent(started).resume();
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, TipOfDayPopup.class) != null));
		assertEquals("Photos on your screen", AppStart.findPopup(activity, TipOfDayPopup.class).binding.tvTutorialTitle.getText().toString());
	}
}
