/*
 * Checks the lock_screen and recent_apps commands, each delivered as a VIEW intent to the running
 * home, which either asks the user to turn on the app's accessibility service or starts that
 * service with the action to perform. run plays the system's part: it builds
 * WideAccessibilityService from the start intent the app sent and returns the global actions
 * Robolectric recorded on it. The service must be listed as enabled in AccessibilityManager before
 * run is used, otherwise the home shows its dialog instead.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Locking the screen and the recent apps from the home, through the app's accessibility service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SystemActionsTest {
	/** Runs the command on the home, then the service start it asks for, as the system would; the service's global actions. */
	static List<Integer> run(ActivityController<MainActivity> home, String command) throws InterruptedException {
		MainActivity activity = home.get();
		// Pause, new intent, resume is the order the system uses when handing an intent to a
		// running activity.
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://" + command))).resume();
		// Waits until a service start is recorded; peek leaves it queued, and the next line takes
		// it off the queue.
		AppStart.settle(() -> shadowOf(activity.getApplication()).peekNextStartedService() != null);
		Intent start = shadowOf(activity.getApplication()).getNextStartedService();
		// create then startCommand(0, 1) hands the start intent to the service, with flags 0 and
		// start id 1.
		WideAccessibilityService service = Robolectric.buildService(WideAccessibilityService.class, start).create().startCommand(0, 1).get();
		// Each call builds a fresh service, so the list holds only the actions this one command
		// caused.
		return shadowOf(service).getGlobalActionsPerformed();
	}

	@Test
	public void lockScreenAsksForTheAccessibilityServiceThenLocksThroughIt() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();

		// Without the service the user is sent to the accessibility settings.
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://lock_screen"))).resume();
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, popup.DialogPopupView.class) != null));
		// confirm presses the dialog's OK, which must lead to the accessibility settings screen.
		AppStart.confirm(activity);
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// The user turns it on.
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		ResolveInfo resolve = new ResolveInfo();
		resolve.serviceInfo = new ServiceInfo();
		resolve.serviceInfo.packageName = activity.getPackageName();
		resolve.serviceInfo.name = WideAccessibilityService.class.getName();
		// AccessibilityServiceInfo has no public setter for its resolve info, so the field is set
		// by reflection; the package and class name identify the app's own service.
		ReflectionHelpers.setField(info, "mResolveInfo", resolve);
		shadowOf(activity.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(List.of(info));

		assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), run(home, "lock_screen"));
		assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_RECENTS), run(home, "recent_apps"));
	}
}
