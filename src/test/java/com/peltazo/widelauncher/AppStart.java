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
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;

import com.peltazo.widelauncher.popups.FirstGuidePopup;
import com.peltazo.widelauncher.popups.IntroPopup;
import com.qualavik.appframework.base.ActivityHolder;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

import backend.BackendServer;
import com.bumptech.glide.Glide;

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
				freshProcess(getClassLoader());
				prepare(this);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			super.onCreate();
		}
	}

	/** The app's static fields as the classes first held them: what every start begins from. */
	static Map<Field, Object> freshStatics;

	/**
	 * Each start as in a new process: Robolectric keeps the classes, and so the app's singletons,
	 * caches and observers, from one test to the next in a JVM. The first start loads the app's own
	 * classes (src/main/java and stubs/, but the backend) and keeps their static fields; each
	 * later one puts those values back (fresh copies of collections and arrays).
	 */
	static void freshProcess(ClassLoader loader) throws Exception {
		if (freshStatics != null) {
			for (Map.Entry<Field, Object> entry : freshStatics.entrySet()) {
				Field field = entry.getKey();
				Object fresh = entry.getValue(), value = field.get(null);
				if (!Modifier.isFinal(field.getModifiers()))
					field.set(null, copy(fresh));
				else if (value instanceof Map) {
					((Map<?, ?>) value).clear();
					((Map<Object, Object>) value).putAll((Map<?, ?>) fresh);
				} else if (value instanceof Collection) {
					((Collection<?>) value).clear();
					((Collection<Object>) value).addAll((Collection<?>) fresh);
				}
			}
			Glide.tearDown();
			return;
		}
		freshStatics = new HashMap<>();
		Path classes = Paths.get("target/classes");
		List<Path> files;
		try (Stream<Path> walk = Files.walk(classes)) {
			files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
		}
		for (Path file : files) {
			String name = classes.relativize(file).toString().replace(".class", "");
			String source = name.split("\\$")[0] + ".java";
			if (name.startsWith("backend/") || !(new File("src/main/java", source).exists() || new File("stubs", source).exists()))
				continue;
			Class<?> type;
			try {
				type = Class.forName(name.replace('/', '.'), true, loader);
			} catch (Throwable e) {
				continue;
			}
			for (Field field : type.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()))
					continue;
				field.setAccessible(true);
				Object value = field.get(null);
				// A final field keeps its object: only a collection's contents go back.
				if (!Modifier.isFinal(field.getModifiers()) || value instanceof Cloneable && (value instanceof Map || value instanceof Collection))
					freshStatics.put(field, copy(value));
			}
		}
	}

	/**
	 * A value as new: collections and arrays copied, the app's own objects made anew (a singleton
	 * with getInstance as none, so that it is made again on its first use).
	 */
	static Object copy(Object value) throws Exception {
		if (value instanceof Object[])
			return ((Object[]) value).clone();
		if (value instanceof Cloneable && (value instanceof Map || value instanceof Collection))
			return value.getClass().getMethod("clone").invoke(value);
		if (value != null && value.getClass().getClassLoader() == MyApplication.class.getClassLoader() && !(value instanceof Enum)) {
			try {
				value.getClass().getMethod("getInstance");
				return null;
			} catch (NoSuchMethodException e) {
				try {
					return value.getClass().getConstructor().newInstance();
				} catch (NoSuchMethodException none) {
					return value;
				}
			}
		}
		return value;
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

	/** The shown popup of that type, or null. */
	static <T> T popup(MainActivity activity, Class<T> type) {
		for (Object popup : ((ActivityHolder) activity.getPopupController()).popups) {
			if (type.isInstance(popup))
				return type.cast(popup);
		}
		return null;
	}

	/**
	 * A new user's first start with the permissions granted, from the HOME intent: the intro's first
	 * button, then the intro goes on by itself to the home, whose first-use guide a tap closes.
	 */
	static ActivityController<MainActivity> firstRun() throws InterruptedException {
		grantPermissions();
		ActivityController<MainActivity> controller = launchHome();
		MainActivity activity = controller.get();
		assertTrue("intro shown", settle(() -> popup(activity, IntroPopup.class) != null));
		popup(activity, IntroPopup.class).binding.btnGuideNext.performClick();
		assertTrue("home after the intro", settle(() -> activity.mainUiHandler != null && popup(activity, IntroPopup.class) == null));
		assertTrue("first-use guide", settle(() -> popup(activity, FirstGuidePopup.class) != null));
		popup(activity, FirstGuidePopup.class).contentView.performClick();
		assertTrue("guide closed", settle(() -> !activity.getPopupController().hasPopupView()));
		return controller;
	}

	/** A finger drawn across the window from (x0, y0) to (x1, y1) in ten moves a frame apart. */
	static void swipe(Activity activity, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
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
