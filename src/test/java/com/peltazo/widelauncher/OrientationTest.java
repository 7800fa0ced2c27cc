/*
 * Runs home on tablet qualifiers and checks that it first requests full user rotation. It then
 * turns landscape off through the settings popup, destroys the activity, starts home again, and
 * expects a portrait request on the new activity.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.peltazo.widelauncher.popups.SettingPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** On a tablet the home turns freely until the settings take landscape away; the setting holds from the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "sw600dp-w600dp-h960dp-mdpi")
public class OrientationTest {
	@Test
	public void withLandscapeOffInTheSettingsTheTabletHomeStaysUprightFromItsNextStart() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		// On the tablet configuration, with no setting changed, the request is FULL_USER.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, home.get().getRequestedOrientation());
		SettingPopup settings = SettingsTest.openSettings(home);
		settings.btnMainFeatureAllowLandscape.performClick();
		settings.closePopupView();
		// The full pause, stop and destroy makes the next launch a fresh start, where the saved
		// setting is read.
		home.pause().stop().destroy();

		MainActivity again = AppStart.launchHome().get();
		// The orientation is checked only after mainUiHandler is set, that is, once the new home
		// has finished starting.
		assertTrue(AppStart.settle(() -> again.mainUiHandler != null));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, again.getRequestedOrientation());
	}
}
