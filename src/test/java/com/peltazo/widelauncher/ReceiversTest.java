/*
 * Sends system and app broadcasts through the Robolectric application and reads what the receivers
 * leave behind: a notification, a started activity, a toast, stored config flags, the fake
 * backend's service log, a rescheduled alarm, and the room and drawer contents. Every test waits
 * with AppStart.settle before reading, because the receivers' work completes asynchronously. The
 * daily-ping test relies on "app.last.daily.log.time" as the guard that allows one ping per
 * calendar day.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.peltazo.widelauncher.receiver.HelloPetAlarmReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.launcher.LauncherModel;
import app.launcher.MyProfile;
import app.launcher.editor.RoomScreen;
import app.ui.DateTime;
import app.ui.SharedPrefs;

/** The broadcasts the system delivers to the app's receivers: the app update, the debug commands, the daily usage ping, an app removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ReceiversTest {
	@Test
	public void afterAnUpdateWithTheScreenOffTheAppSaysSoAndStartsTheHomeAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With the screen off, the update is expected to be announced by a notification and the
		// home started again.
		shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);

		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
		// The wait itself is not asserted; if no notification came, the next lines fail on a null.
		AppStart.settle(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1111) != null);

		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1111);
		assertEquals("update", notification.getChannelId());
		assertEquals(app.getString(StringResourceIds.app_updated), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The next started activity being MainActivity shows that the home was started again after
		// the update.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void debugCommandsOverTheBroadcastTurnOnTheDataReload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The cmd extra picks the command; both its toast and the stored reload flag are checked.
		app.sendBroadcast(new Intent("com.peltazo.widelauncher.EXT_API").putExtra("cmd", "show_reload"));
		AppStart.settle(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Show Reload", ShadowToast.getTextOfLatestToast());
		assertTrue(SharedPrefs.getConfigBool(app, "raw.data.can.reload", false));
	}

	@Test
	public void aDebugBroadcastWithoutACommandDoesNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.peltazo.widelauncher.EXT_API"));
		// Settling on idle only drains pending work; no toast afterwards shows that a broadcast
		// without cmd was ignored.
		AppStart.settle(AppStart::idle);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDailyAlarmSendsTheUsagePingOnceADayAndSetsTheNextOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A last ping 86400000 ms (one day) ago means today has no ping yet.
		long yesterday = System.currentTimeMillis() - 86400000L;
		SharedPrefs.setConfigLong(app, "app.last.daily.log.time", yesterday);

		Intent alarm = new Intent(app, HelloPetAlarmReceiver.class).setAction("com.peltazo.widelauncher.ALARM").putExtra("type", "log");
		app.sendBroadcast(alarm);
		// The stored time moving off yesterday shows the ping ran.
		assertTrue(AppStart.settle(() -> SharedPrefs.getConfigLong(app, "app.last.daily.log.time", 0) != yesterday));

		// The newest entry in the backend's service log is the ping just sent.
		JSONObject ping = AppStart.backend.serviceLog().get(AppStart.backend.serviceLog().size() - 1);
		assertEquals("D", ping.getString("logType"));
		assertEquals("free", ping.getString("feeType"));
		// The log alarm must be rescheduled for a later time on a different calendar day.
		long next = TipOfDayTest.alarm("log").getTriggerAtMs();
		assertTrue("the next ping is tomorrow", !DateTime.isSameDate(System.currentTimeMillis(), next) && next > System.currentTimeMillis());

		// The alarm again on the same day sends nothing.
		int sent = AppStart.backend.serviceLog().size();
		app.sendBroadcast(alarm);
		AppStart.settle(AppStart::idle);
		assertEquals(sent, AppStart.backend.serviceLog().size());
	}
	@Test
	public void anAppRemovedFromThePhoneLeavesTheDrawerAndTheRoom() throws Exception {
		MainActivity activity = AppStart.startHome();
		RoomScreen room = (RoomScreen) activity.mainUiHandler;
		// The app's "si" data is the key its item carries in both the drawer and the room.
		String key = RoomHomeTest.installOnRoom(activity, room, "com.example.maps").getUserItemInfo().getStringItemData("si");

		// The package is removed from the package manager before the broadcast, so the launcher
		// finds it gone when it reacts.
		shadowOf(activity.getPackageManager()).removePackage("com.example.maps");
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.maps")));
		assertTrue("off the room", AppStart.settle(() -> RoomHomeTest.appItem(room, "com.example.maps") == null));
		assertNull("off the drawer", LauncherModel.getInstance().findLauncherItem(key));
		// The saved room info is checked as well, not only the views on screen.
		MyProfile.getRooms().getCurrentRoomInfo().getItemInfos().forEach(item -> assertNotEquals(key, item.getStringItemData("si")));
	}
}
