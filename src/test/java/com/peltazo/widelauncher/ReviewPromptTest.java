/*
 * Checks the rate-the-app prompt shown on ACTION_SCREEN_ON. On the install day nothing appears.
 * After "app.install.time" is moved two days back (2 × 86400000 ms), the prompt shows
 * review_confirm, its OK starts the store's details link for the package, and a later screen-on
 * shows nothing.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peltazo.widelauncher.popups.ReviewPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.SharedPrefs;

/** The rate-the-app prompt: at a screen-on two days or more after the install. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ReviewPromptTest {
	@Test
	public void twoDaysAfterTheInstallTheScreenOnAsksForARatingWhoseOkOpensTheStoreOnce() throws Exception {
		MainActivity activity = AppStart.firstRun().get();
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// The first screen-on comes on the install day; settling on idle gives the receiver time
		// to act before the absence is asserted.
		AppStart.settle(AppStart::idle);
		assertNull("not on the install day", AppStart.findPopup(activity, ReviewPopup.class));

		// The install time is moved back instead of moving the clock forward.
		SharedPrefs.setConfigLong(activity, "app.install.time", System.currentTimeMillis() - 2 * 86400000L);
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, ReviewPopup.class) != null));
		assertEquals(activity.getString(StringResourceIds.review_confirm), AppStart.findPopup(activity, ReviewPopup.class).binding.textMessage.getText().toString());
		AppStart.findPopup(activity, ReviewPopup.class).binding.llOKCancel.btnOk.performClick();
		// The store is started asynchronously after OK, so the test waits for it with peek before
		// taking it.
		AppStart.settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

		// Never again after a rating.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		AppStart.settle(AppStart::idle);
		assertNull(AppStart.findPopup(activity, ReviewPopup.class));
	}
}
