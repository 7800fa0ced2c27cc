package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import app.floating.FloatingService;
import app.floating.FloatingView;
import app.launcher.ScreenRecorder;

/** Screenshots and screen recording from the floating menu of the rec badge (cmd capture_on / capture_off). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = { ShadowImageReader.class, TestMediaProjection.FramePlanes.class })
public class ScreenCaptureTest {
	/** Taps the rec badge and then the floating menu's button at that index (record, screenshot, close). */
	static void menu(int button) throws InterruptedException {
		FloatingService.indicator.getChildAt(0).performClick();
		FloatingView menu = null;
		for (View view : WindowManagerGlobal.getInstance().getWindowViews())
			if (view instanceof FloatingView)
				menu = (FloatingView) view;
		menu.menuLayout.getChildAt(button).performClick();
		FloatingView shown = menu;
		assertTrue(AppStart.settle(() -> !WindowManagerGlobal.getInstance().getWindowViews().contains(shown)));
	}

	/** The media store's newest entry: display name, mime type, pending flag, file. */
	static String[] newestMedia(Activity activity) {
		try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_display_name", "mime_type", "is_pending", "_data" }, null, null, "_id DESC")) {
			c.moveToNext();
			return new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) };
		}
	}

	@Test
	public void theFloatingMenuSavesAScreenshotAndRecordsTheScreen() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://capture_on"))).resume();
		AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

		// The system asks the user to allow the capture; OK starts the foreground service with the rec badge.
		ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, TestMediaProjection.granted());
		Intent start = shadowOf(activity.getApplication()).getNextStartedService();
		FloatingService service = Robolectric.buildService(FloatingService.class, start).create().startCommand(0, 1).get();
		assertEquals(activity.getString(StringResourceIds.screen_recording),
				shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());
		assertTrue(FloatingService.indicator.isAttachedToWindow());

		// Screenshot: the screen as the system mirrors it is saved as a PNG in the media store.
		menu(1);
		assertTrue(AppStart.settle(() -> ScreenRecorder.getInstance().virtualDisplay != null));
		TestMediaProjection.mirror(activity, ScreenRecorder.getInstance().virtualDisplay);
		assertTrue(AppStart.settle(() -> activity.getString(StringResourceIds.screenshot_recorded).equals(ShadowToast.getTextOfLatestToast())));
		String[] shot = newestMedia(activity);
		assertTrue(shot[0] + " published", shot[0].endsWith(".png") && shot[2].equals("0"));
		Bitmap saved = BitmapFactory.decodeFile(shot[3]);
		assertTrue("the screen in the screenshot", saved.sameAs(TestMediaProjection.frame));

		// Recording: started from the menu, stopped by a tap on the badge.
		menu(0);
		ShadowMediaRecorder recorder = shadowOf(ScreenRecorder.getInstance().videoRecorder.recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		FloatingService.indicator.getChildAt(0).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(activity.getString(StringResourceIds.screen_recorded), ShadowToast.getTextOfLatestToast());
		String[] video = newestMedia(activity);
		assertEquals("video/mp4 0", video[1] + " " + video[2]);

		// capture_off takes the badge and the service away.
		home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("wlauncher://capture_off"))).resume();
		assertNull(FloatingService.indicator);
		// The home's refresh also asks the overlay service to stop, so the stops are searched.
		Intent stopped;
		while ((stopped = shadowOf(activity.getApplication()).getNextStoppedService()) != null
				&& !FloatingService.class.getName().equals(stopped.getComponent().getClassName())) { }
		assertNotNull("capture service stopped", stopped);
	}
}
