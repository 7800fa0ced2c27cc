/*
 * Opens the settings popup through the setting deep link and checks two of its toggles against the
 * home screen. A badge-count broadcast first puts "3" on an app icon, so the hide-badge toggle can
 * be seen removing it. The status-bar toggle must take effect when the popup closes and still be
 * in force after a pause and resume.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peltazo.widelauncher.popups.SettingPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The settings screen (cmd setting) and what its toggles change on the home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
	static SettingPopup openSettings(ActivityController<MainActivity> home) throws InterruptedException {
		MainActivity activity = home.get();
		// The deep link arrives as a new intent between pause and resume, and the popup shows up
		// asynchronously, so it is looked up again after the wait.
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://setting"))).resume();
		assertTrue("settings shown", AppStart.settle(() -> AppStart.findPopup(activity, SettingPopup.class) != null));
		return AppStart.findPopup(activity, SettingPopup.class);
	}

	@Test
	public void theHideBadgeToggleTakesTheCountsOffTheIconsAndTheStatusBarToggleHidesTheStatusBar() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		View decor = activity.getWindow().getDecorView();
		// The broadcast names the package and count, and the matching icon should then show "3".
		activity.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
				.putExtra("badge_count_package_name", "com.example.mail").putExtra("badge_count", 3));
		assertTrue(AppStart.settle(() -> "3".equals(BadgeTest.badge(BadgeTest.icon(decor, "com.example.mail")))));

		SettingPopup settings = openSettings(home);
		settings.btnMainFeatureHideBadge.performClick();
		assertTrue(AppStart.settle(() -> BadgeTest.badge(BadgeTest.icon(decor, "com.example.mail")) == null));

		// The status bar goes when the settings close, and stays off after a pause.
		settings.btnMainFeatureStatusBar.performClick();
		settings.closePopupView();
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, SettingPopup.class) == null));
		// Masking with the flag checks only the fullscreen bit; other system UI flags may differ.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		// A pause and resume can reset system UI visibility, so the check is repeated afterwards.
		home.pause().resume();
		AppStart.settle(AppStart::idle);
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
}
