/*
 * Checks the blurred backdrop behind the notification panel. panelBackdrop reaches a new user's
 * home through AppStart, opens the panel with the notification action and checks the size of the
 * bitmap behind it. brightness averages the colour channels of its centre pixel, which each test
 * compares with a light limit or a dark limit.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.peltazo.widelauncher.popups.NotiListPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The blurred home behind the side panels (WallpaperBlurHandler), tinted light, or dark when the system is in dark mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackdropTest {
	/** The notification panel (cmd notification) opened over a new user's home; the image behind it. */
	static Bitmap panelBackdrop() throws Exception {
		MainActivity activity = AppStart.startHome();
		AppStart.action("notification");
		assertTrue("panel", AppStart.settle(() -> AppStart.findPopup(activity, NotiListPopup.class) != null));
		// The blur view's drawable must be a BitmapDrawable, or the cast below throws.
		ImageView blur = AppStart.findPopup(activity, NotiListPopup.class).contentView.findViewById(ViewIds.iv_launcher_popup_blur);
		Bitmap backdrop = ((BitmapDrawable) blur.getDrawable()).getBitmap();
		// As wide as the panel, as high as the screen.
		assertEquals(Math.round(250 * activity.getResources().getDisplayMetrics().density), backdrop.getWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, backdrop.getHeight());
		return backdrop;
	}

	static float brightness(Bitmap bitmap) {
		// Only the centre pixel is sampled; its alpha must exceed 150, so the channels show the
		// image rather than transparency.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertTrue("opaque enough", Color.alpha(pixel) > 150);
		// The mean of red, green and blue, from 0 to 255; for example, (200, 190, 180) gives 190,
		// which passes the light limit of 180.
		return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3f;
	}

	@Test
	public void theNotificationPanelShowsTheHomeBlurredAndLightenedBehindIt() throws Exception {
		assertTrue(brightness(panelBackdrop()) > 180);
	}

	@Test
	@Config(qualifiers = "+night")
	public void inTheSystemsDarkModeTheBackdropIsDarkened() throws Exception {
		// +night adds night mode to the class's qualifiers, so the same home must give a centre
		// darker than 100.
		assertTrue(brightness(panelBackdrop()) < 100);
	}
}
