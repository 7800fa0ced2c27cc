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
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.BackendServer;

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
		clearAppSingletons();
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

	/**
	 * A returning user's home: the permissions granted, the intro's first button pressed, then the
	 * main looper run until the home screen shows.
	 */
	static MainActivity startHome() throws Exception {
		grantPermissions();
		MainActivity activity = launchHome().get();
		if (!settle(() -> popup(activity, com.peltazo.widelauncher.popups.IntroPopup.class) != null))
			throw new AssertionError("no intro");
		popup(activity, com.peltazo.widelauncher.popups.IntroPopup.class).binding.btnGuideNext.performClick();
		if (!settle(() -> activity.mainUiHandler != null && activity.mainUiHandler.isUiInitialized()
				&& popup(activity, com.peltazo.widelauncher.popups.IntroPopup.class) == null))
			throw new AssertionError("no home");
		// The first home shows the first-use guide, which a tap closes.
		if (settle(() -> popup(activity, com.peltazo.widelauncher.popups.FirstGuidePopup.class) != null))
			popup(activity, com.peltazo.widelauncher.popups.FirstGuidePopup.class).contentView.performClick();
		settle(() -> !activity.getPopupController().hasPopupView());
		return activity;
	}

	/** The first popup of that type that the activity shows, or null. */
	static <T> T popup(Activity activity, Class<T> type) {
		for (Object popup : ((com.qualavik.appframework.base.ActivityHolder) ((MainActivity) activity).getPopupController()).popups) {
			if (type.isInstance(popup))
				return type.cast(popup);
		}
		return null;
	}

	/** A one-finger vertical swipe on the view, from and to fractions of its height, over 100 ms. */
	static void swipe(View view, float fromY, float toY) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y0 = view.getHeight() * fromY, y1 = view.getHeight() * toY;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y1, 0));
	}

	/**
	 * Robolectric keeps one class loader for every test of a JVM, so what the app's own classes hold
	 * in static fields (their singletons, the views and databases they point at, their caches) would outlive a
	 * test's application: those fields of the loaded classes of target/classes are cleared before
	 * the app starts again.
	 */
	static void clearAppSingletons() throws Exception {
		ClassLoader loader = AppStart.class.getClassLoader();
		Path root = Paths.get("target/classes");
		List<Path> files;
		try (Stream<Path> walk = Files.walk(root)) {
			files = walk.filter(path -> path.toString().endsWith(".class")).collect(Collectors.toList());
		}
		for (Path file : files) {
			String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
			if (!(Boolean) ReflectionHelpers.callInstanceMethod(loader, "isClassLoaded", ClassParameter.from(String.class, name)))
				continue;
			for (Field field : loader.loadClass(name).getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) || field.getType().isPrimitive())
					continue;
				field.setAccessible(true);
				Object value = field.get(null);
				try {
					if (value instanceof Map)
						((Map<?, ?>) value).clear();
					else if (value instanceof Collection)
						((Collection<?>) value).clear();
				} catch (UnsupportedOperationException constant) {
				}
				if (!Modifier.isFinal(modifiers) && (field.getType() == field.getDeclaringClass() || View.class.isAssignableFrom(field.getType())
						|| android.database.sqlite.SQLiteOpenHelper.class.isAssignableFrom(field.getType())))
					field.set(null, null);
			}
		}
	}
}
