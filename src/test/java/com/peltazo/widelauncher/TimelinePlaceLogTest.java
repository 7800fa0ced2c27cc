/*
 * Drives one home resume that logs three things. A place is logged from a simulated GPS update.
 * Last night's sleep is logged from the saved screen-off time, with a summary of the previous
 * day's app usage. A wake-up is logged too. The default time zone is set so that local time is
 * noon, which puts a 4 o'clock day start behind now; fake usage events and the screen-off time are
 * then placed relative to 4:00 today. The four log kinds and logging itself are turned on before
 * the home resumes, and the location is sent only after the resume.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.location.Location;
import android.location.LocationManager;

import app.launcher.AppPrefs;
import app.timeline.TimelineItemType;
import app.ui.SharedPrefs;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * While the timeline logs, the place where the user stays is logged from the location service, and
 * the first start of a new day logs last night's sleep, with the app usage of the day before, and
 * the wake-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TimelinePlaceLogTest {
	@Test
	public void placesSleepAndWakeUpAreLogged() throws Exception {
		// Local noon now, whatever the machine's time: a new day has begun (4 o'clock) since last night.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset is (12 - UTC hour) hours, e.g. UTC 15:20 gives -3 h and local 12:20; offsets
		// run from -11 h (UTC 23) to +12 h (UTC 0), and minutes stay as in UTC.
		TimeZone.setDefault(new SimpleTimeZone((12 - utc.get(Calendar.HOUR_OF_DAY)) * 3600_000, "noon"));
		Calendar today = Calendar.getInstance();
		// Only hour and minute are set, so fourToday is 4:00 today local, eight hours before the
		// local noon.
		today.set(Calendar.HOUR_OF_DAY, 4);
		today.set(Calendar.MINUTE, 0);
		long fourToday = today.getTimeInMillis();

		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(TimelineOpenTest.LOG_PERMISSIONS);
		LocationManager locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
		// Mail comes to the front at 14:00 and goes back at 15:30 the day before (4:00 minus 14 h
		// and minus 12.5 h), which is 1 h 30 min of use.
		shadowOf(usage).addEvent("com.example.mail", fourToday - 14 * 3600_000, UsageEvents.Event.MOVE_TO_FOREGROUND);
		shadowOf(usage).addEvent("com.example.mail", fourToday - 12 * 3600_000 - 1800_000, UsageEvents.Event.MOVE_TO_BACKGROUND);
		// The screen went off last night; logging is on for places, sleep, wake-up and app usage.
		long lastNight = fourToday - 5 * 3600_000;
		// Stored before the home is built, so the start that logs sleep finds it.
		SharedPrefs.setConfigLong(app, "lastScreenOffTime", lastNight);
		ActivityController<MainActivity> home = TimelineOpenTest.home();
		AppPrefs prefs = AppPrefs.getInstance();
		prefs.setTimelineLocation(true);
		prefs.setTimelineSleep(true);
		prefs.setTimelineWakeup(true);
		prefs.setTimelineAppUsage(true);
		prefs.setTimelineLogEnabled(true);

		// The resume is the new day's first start, so sleep and wake-up are logged here and
		// location listening begins.
		home.pause().resume();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5665);
		here.setLongitude(126.978);
		here.setTime(System.currentTimeMillis());
		// Sent after the resume, so it reaches a listener the resume registered; it becomes the
		// Place item.
		shadowOf(locations).simulateLocation(here);

		// Exactly three items: sleep, wake-up and place.
		assertTrue("logged", AppStart.settle(() -> TimelineOpenTest.stored().size() == 3));
		List<TimeLineItemBase> items = TimelineOpenTest.stored();
		TimeLineItemBase sleep = find(items, TimelineItemType.Sleep);
		assertEquals(String.valueOf(lastNight), sleep.getDateTime());
		// The day's total, then each app (as the package manager names it) with its time.
		assertTrue(sleep.getContentsText(), sleep.getContentsText().matches("All app usage 1 h 30 min\n- .*mail : 1 h 30 min"));
		assertTrue(Long.parseLong(find(items, TimelineItemType.Wakeup).getDateTime()) > lastNight);
		assertEquals("37.5665|126.978", find(items, TimelineItemType.Place).getContentData());
	}

	/**
	 * Returns the first item of the given type; the AssertionError names the missing type, so the
	 * test fails with that message.
	 */
	static TimeLineItemBase find(List<TimeLineItemBase> items, TimelineItemType type) {
		for (TimeLineItemBase item : items) {
			if (item.getItemType() == type)
				return item;
		}
		throw new AssertionError("no " + type);
	}
}
