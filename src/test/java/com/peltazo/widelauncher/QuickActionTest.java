package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.floating.OverlayService;
import app.floating.QuickActionPopup;
import app.ui.SharedPrefs;
import com.peltazo.widelauncher.popups.SettingPopup;

/** The floating quick-action handle on the home and its panel (cmd quick_action). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class QuickActionTest {
	@Test
	public void thePanelHidesTheHandleForFiveMinutesAndTheAlarmBringsItBack() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		// The handle must sit in the home's floating host view, not just exist.
		assertTrue("handle on the home", activity.floatingView != null && activity.floatingView.getParent() == activity.viewBinding.flFloatingHost);

		// The link arrives as a new intent to the running home.
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://quick_action"))).resume();
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, QuickActionPopup.class) != null));
		QuickActionPopup panel = AppStart.findPopup(activity, QuickActionPopup.class);
		// The last row of the panel: "hide for 5 minutes", then the settings button.
		ViewGroup links = (ViewGroup) panel.bodyView.getChildAt(panel.bodyView.getChildCount() - 1);
		links.getChildAt(0).performClick();
		// Hiding removes the handle and closes the panel.
		assertTrue(AppStart.settle(() -> activity.floatingView == null && AppStart.findPopup(activity, QuickActionPopup.class) == null));

		// Five minutes later the alarm shows it again.
		SharedPrefs.setConfigLong(activity, "hide.floating.until", System.currentTimeMillis() - 1);
		// Fires the pending alarm that TipOfDayTest finds for the floating handle.
		TipOfDayTest.alarm("floating").operation.send();
		assertTrue(AppStart.settle(() -> activity.floatingView != null));
	}

	@Test
	public void aTapOnTheHandleLeavesNoPanelOpen() throws Exception {
		MainActivity activity = AppStart.firstRun().get();
		// A plain tap on the handle must not leave the panel open.
		AppStart.tap(activity.floatingView);
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, QuickActionPopup.class) == null));
	}

	@Test
	public void thePanelsSettingsWordOpensTheSettings() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://quick_action"))).resume();
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, QuickActionPopup.class) != null));
		QuickActionPopup panel = AppStart.findPopup(activity, QuickActionPopup.class);
		String word = activity.getString(StringResourceIds.main_menu_setting);
		// Finds the settings entry by its text rather than its position in the panel.
		AppStart.findViews(panel.bodyView, TextView.class).stream().filter(v -> word.equals(v.getText().toString())).findFirst().get().performClick();
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, SettingPopup.class) != null));
		assertNull(AppStart.findPopup(activity, QuickActionPopup.class));
	}

	@Test
	public void turningTheHandleOffStopsTheServiceTheSystemRestarted() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		// Drains the already stopped services, so the check below sees only the stop the toggle
		// causes.
		while (shadowOf(activity.getApplication()).getNextStoppedService() != null) { }
		// After process death the system restarts the sticky service with no intent; the new
		// process has no overlay.
		assertNull(OverlayService.controller);
		// Starts the service with a null intent, flags 0 and start id 1, as the system restarts a
		// sticky service.
		Robolectric.buildService(OverlayService.class, null).create().startCommand(0, 1);

		SettingsTest.openSettings(home).findViewById(ViewIds.btn_floating_use_floating).performClick();
		assertTrue(AppStart.settle(() -> activity.floatingView == null));
		Intent stop = shadowOf(activity.getApplication()).getNextStoppedService();
		// The stopped service must be the overlay service.
		assertEquals(OverlayService.class.getName(), stop == null ? null : stop.getComponent().getClassName());
	}
}
