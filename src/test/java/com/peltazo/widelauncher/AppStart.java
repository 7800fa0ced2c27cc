package com.peltazo.widelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.peltazo.widelauncher.popups.FirstGuidePopup;
import com.peltazo.widelauncher.popups.IntroPopup;
import com.qualavik.appframework.base.ActivityHolder;
import popup.DialogButton;
import popup.DialogPopupView;

/**
 * Starts the app as the system does under Robolectric: the backend replacement on loopback, a few
 * launcher apps in the package manager, then MainActivity from the HOME launch intent, with the
 * main looper run until the first screen settles.
 */
final class AppStart {
	static final String[][] LAUNCHER_APPS = {
		{ "com.example.mail", "com.example.mail.MailActivity", "Mail" },
		{ "com.example.camera", "com.example.camera.CameraActivity", "Camera" },
		{ "com.example.notes", "com.example.notes.NotesActivity", "Notes" },
	};

	static BackendServer backend;

	private AppStart() {
	}

	/**
	 * MyApplication on a device that already holds the launcher apps and reaches the backend: both
	 * are set up before MyApplication's own start runs (Robolectric creates the application before
	 * a test's own code).
	 */
	public static class StartApplication extends MyApplication {
		@Override
		public void onCreate() {
			try {
				prepare(this);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			super.onCreate();
		}
	}

	/** The backend replacement (once per test JVM) and the launcher apps of this test's package manager. */
	static void prepare(Application app) throws Exception {
		if (backend == null)
			backend = BackendServer.startLocal();
		// A closed network: https to the outside (the Play Store pages) is refused at once.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "1");
		UserHandle user = Process.myUserHandle();
		for (String[] entry : LAUNCHER_APPS) {
			ComponentName component = new ComponentName(entry[0], entry[1]);
			ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
			activity.nonLocalizedLabel = entry[2];
			activity.applicationInfo.nonLocalizedLabel = entry[2];
			activity.exported = true;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
			Object internal = ReflectionHelpers.callConstructor(Class.forName("android.content.pm.LauncherActivityInfoInternal"),
					ClassParameter.from(ActivityInfo.class, activity),
					ClassParameter.from(Class.forName("android.content.pm.IncrementalStatesInfo"), null),
					ClassParameter.from(UserHandle.class, user));
			LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
					ClassParameter.from(android.content.Context.class, app),
					ClassParameter.from(internal.getClass(), internal));
			shadowOf(app.getSystemService(LauncherApps.class)).addActivity(user, info);
		}
		TestMediaStore.install();
	}

	/** What a user grants in the intro: photos, notifications, usage access and drawing over apps. */
	static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
				android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.READ_CONTACTS);
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		ShadowSettings.setCanDrawOverlays(true);
	}

	/** The intent the system starts the home with. */
	static Intent homeIntent() {
		Application app = RuntimeEnvironment.getApplication();
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setComponent(new ComponentName(app, MainActivity.class));
	}

	/** MainActivity started from the HOME intent and shown. */
	static ActivityController<MainActivity> launchHome() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
		return controller;
	}

	/** The popup of that type shown over the activity, or null. */
	static <T> T popup(MainActivity activity, Class<T> type) {
		for (Object popup : ((ActivityHolder) activity.getPopupController()).popups) {
			if (type.isInstance(popup))
				return type.cast(popup);
		}
		return null;
	}

	/** Presses OK on the dialog shown over the activity. */
	static void clickDialogOk(MainActivity activity) {
		DialogPopupView dialog = popup(activity, DialogPopupView.class);
		dialog.contentView.findViewById(dialog.config.getButtonId(DialogButton.OK)).performClick();
	}

	/**
	 * A new user who grants the permissions and goes through the intro, on the home with no popup
	 * over it: the room's first loading spinner and the first-use guide are closed.
	 */
	static ActivityController<MainActivity> startHome() throws InterruptedException {
		grantPermissions();
		ActivityController<MainActivity> controller = launchHome();
		MainActivity activity = controller.get();
		settle(() -> popup(activity, IntroPopup.class) != null);
		popup(activity, IntroPopup.class).binding.btnGuideNext.performClick();
		settle(() -> activity.mainUiHandler != null && popup(activity, IntroPopup.class) == null);
		activity.hideLoadingPopupView();
		if (settle(() -> popup(activity, FirstGuidePopup.class) != null))
			popup(activity, FirstGuidePopup.class).contentView.performClick();
		if (!settle(() -> !activity.getPopupController().hasPopupView()))
			throw new IllegalStateException("a popup stays over the home");
		return controller;
	}

	/**
	 * Runs the main looper, 100 ms of its clock at a time, while the app's worker threads (model
	 * load, requests) finish, until done holds, then runs it one more second to let the screen
	 * settle. False when done never held within the limit.
	 */
	static boolean settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Runs the main looper for ms of its clock a frame at a time, drawing the window on each frame
	 * as the screen does (scrolls and animations move on draws).
	 */
	static void frames(Activity activity, long ms) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	/** The window as drawn (Robolectric's native graphics), saved as PNG. */
	static void saveScreenshot(Activity activity, File file) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
