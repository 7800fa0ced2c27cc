package com.peltazo.widelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.ClipData;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.launcher.editor.TileHomeFragment;
import backend.BackendServer;
import com.peltazo.widelauncher.popups.FirstGuidePopup;
import com.peltazo.widelauncher.popups.IntroPopup;
import com.peltazo.widelauncher.popups.RoomScreenView;
import com.peltazo.widelauncher.popups.SettingPopup;
import com.qualavik.appframework.base.ActivityHolder;
import com.qualavik.appframework.pattern.EventDispatcher;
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
				resetStatics();
				prepare(this);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			super.onCreate();
		}
	}

	/**
	 * Robolectric keeps the app's loaded classes from test to test: their singletons, and the views,
	 * contexts and intents that classes keep statically, and the maps and lists that they keep, are cleared so that each start begins as
	 * the first one in the JVM did.
	 */
	static void resetStatics() throws Exception {
		ClassLoader loader = AppStart.class.getClassLoader();
		Method isLoaded = loader.getClass().getMethod("isClassLoaded", String.class);
		Path root = Paths.get("target/classes");
		List<Path> files;
		try (Stream<Path> walk = Files.walk(root)) {
			files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
		}
		for (Path file : files) {
			String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
			if (!(Boolean) isLoaded.invoke(loader, name))
				continue;
			for (Field field : Class.forName(name, false, loader).getDeclaredFields()) {
				int modifiers = field.getModifiers();
				Class<?> type = field.getType();
				if (!Modifier.isStatic(modifiers) || type.isPrimitive() || type.isArray())
					continue;
				field.setAccessible(true);
				if (Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
					Object value = field.get(null);
					if (value instanceof Map)
						((Map<?, ?>) value).clear();
					else if (value != null)
						((Collection<?>) value).clear();
				} else if (!Modifier.isFinal(modifiers) && (type == field.getDeclaringClass() || Context.class.isAssignableFrom(type) || View.class.isAssignableFrom(type)
						|| Intent.class.isAssignableFrom(type))) {
					field.set(null, null);
				}
			}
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

	/** The popup of that type that the activity shows, or null. */
	static <T> T popup(MainActivity activity, Class<T> type) {
		for (Object popup : ((ActivityHolder) activity.getPopupController()).popups) {
			if (type.isInstance(popup))
				return type.cast(popup);
		}
		return null;
	}

	/**
	 * A returning user whose home is the tile pages: the first start through the intro with the
	 * permissions granted, the tile room picked in the room gallery (cmd main_menu), then the app
	 * started again from the HOME intent until the tile home is up with no popup over it.
	 */
	static ActivityController<MainActivity> startTileHome() throws Exception {
		grantPermissions();
		ActivityController<MainActivity> first = launchHome();
		MainActivity activity = first.get();
		check(settle(() -> popup(activity, IntroPopup.class) != null), "intro");
		popup(activity, IntroPopup.class).binding.btnGuideNext.performClick();
		check(settle(() -> activity.mainUiHandler != null && popup(activity, IntroPopup.class) == null), "home");
		// Settings: nine pages on, which adds the tile room to the room gallery.
		EventDispatcher.getInstance().dispatchEvent(1114, "setting");
		check(settle(() -> popup(activity, SettingPopup.class) != null), "settings");
		popup(activity, SettingPopup.class).btnUse9Pages.performClick();
		popup(activity, SettingPopup.class).closePopupView();
		settle(() -> popup(activity, SettingPopup.class) == null);
		EventDispatcher.getInstance().dispatchEvent(1114, "main_menu");
		check(settle(() -> popup(activity, RoomScreenView.class) != null), "room gallery");
		RoomScreenView gallery = popup(activity, RoomScreenView.class);
		gallery.findCell(gallery.roomInfos.size() - 1).performClick();
		check(settle(() -> activity.mainUiHandler instanceof TileHomeFragment), "tile room picked");
		first.pause().stop().destroy();

		ActivityController<MainActivity> second = launchHome();
		MainActivity home = second.get();
		check(settle(() -> home.mainUiHandler instanceof TileHomeFragment && home.mainUiHandler.isUiInitialized()), "tile home");
		// The first-use guide shows on the first home that no popup covers; a tap closes it.
		settle(() -> popup(home, FirstGuidePopup.class) != null || !home.getPopupController().hasPopupView());
		if (popup(home, FirstGuidePopup.class) != null)
			popup(home, FirstGuidePopup.class).contentView.performClick();
		check(settle(() -> !home.getPopupController().hasPopupView()), "no popup over the tile home");
		return second;
	}

	static long downTime;

	/**
	 * A finger at the centre of the view, moved by dx, dy px: the touch event that the window hands
	 * to its views.
	 */
	static void touch(View view, int action, float dx, float dy) {
		float[] at = centre(view);
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent event = MotionEvent.obtain(downTime, now, action, at[0] + dx, at[1] + dy, 0);
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Where the view's centre is in its window, its own and its parents' scale and translation applied. */
	static float[] centre(View view) {
		float[] point = { view.getWidth() / 2f, view.getHeight() / 2f };
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			v.getMatrix().mapPoints(point);
			View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
			point[0] += v.getLeft() - (parent == null ? 0 : parent.getScrollX());
			point[1] += v.getTop() - (parent == null ? 0 : parent.getScrollY());
		}
		return point;
	}

	/** A finger held on the view for half a second. */
	static void longPress(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * The system's part in a drag that the app started with localState: the drag events that the
	 * window hands to its views, from the start through the finger over target to the drop on it.
	 */
	static void dropOn(View target, Object localState) {
		dropOn(target, localState, 0, 0);
	}

	/** The same, the finger dx, dy px from target's centre. */
	static void dropOn(View target, Object localState, float dx, float dy) {
		View root = target.getRootView();
		float[] at = centre(target);
		float x = at[0] + dx, y = at[1] + dy;
		ClipData clip = ClipData.newPlainText("", "");
		int[] actions = { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED };
		for (int action : actions) {
			boolean started = action == DragEvent.ACTION_DRAG_STARTED;
			root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(started ? 0 : x).setY(started ? 0 : y)
					.setLocalState(localState).setClipDescription(clip.getDescription()).setClipData(action == DragEvent.ACTION_DROP ? clip : null)
					.setResult(action == DragEvent.ACTION_DRAG_ENDED).build());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The OK button of the confirm dialog over the activity, tapped. */
	static void confirm(MainActivity activity) throws InterruptedException {
		DialogPopupView dialog = popup(activity, DialogPopupView.class);
		check(dialog != null, "confirm dialog");
		dialog.contentView.findViewById(dialog.config.getButtonId(DialogButton.OK)).performClick();
		settle(() -> popup(activity, DialogPopupView.class) == null);
	}

	static void check(boolean holds, String what) {
		if (!holds)
			throw new AssertionError(what);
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
