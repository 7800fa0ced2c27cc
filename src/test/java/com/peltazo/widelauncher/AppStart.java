/*
 * Drives the app under Robolectric as a device and its user would. StartApplication first lets
 * earlier commands end, resets the static state a previous test left, starts the loopback backend
 * and installs the launcher apps, all before the app's own onCreate, and it removes every window
 * when the test ends. Tests reach a home through firstRun, startTileHome or signedInHome, which
 * launch MainActivity from the HOME intent and call settle to run the main looper until a
 * condition holds. Touch and drag helpers place their events through centre, which maps a view's
 * middle into window coordinates. clearAppSingletons reads each loaded class file with ASM to
 * restore static fields to the constants their initializers assign.
 */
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
import android.net.Uri;
import android.os.Handler;
import android.content.ClipData;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import com.peltazo.widelauncher.popups.FirstGuidePopup;
import com.peltazo.widelauncher.popups.IntroPopup;
import com.qualavik.appframework.base.ActivityHolder;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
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
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.launcher.MyProfile;
import backend.BackendServer;
import com.google.android.gms.auth.api.signin.SignInStandIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.qualavik.appframework.pattern.BaseCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.ThreadCommand;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;
import popup.DialogButton;
import popup.DialogPopupView;
import app.ui.SharedPrefs;
import okhttp3.RequestBody;
import app.launcher.editor.TileHomeFragment;
import com.peltazo.widelauncher.popups.RoomScreenView;
import com.peltazo.widelauncher.popups.SettingPopup;

/**
 * Starts the app as the system does under Robolectric: the backend replacement on loopback, a few
 * launcher apps in the package manager, then MainActivity from the HOME launch intent, with the
 * main looper run until the first screen settles.
 */
final class AppStart {
	/**
	 * Package, activity class and label of each app that prepare installs: entry[0] and entry[1]
	 * form the ComponentName and entry[2] is the label.
	 */
	static final String[][] LAUNCHER_APPS = {
		{ "com.example.mail", "com.example.mail.MailActivity", "Mail" },
		{ "com.example.camera", "com.example.camera.CameraActivity", "Camera" },
		{ "com.example.notes", "com.example.notes.NotesActivity", "Notes" },
	};

	/**
	 * Set by the first prepare and kept for every later test of the JVM, because prepare only
	 * starts a server while this is null; api builds its URLs from it.
	 */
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
			// The order matters: the previous test's commands end and their posted answers are
			// dropped before the static state is reset, so none of them writes into the fresh
			// state. prepare runs before super.onCreate, so the app sees the apps and the backend
			// from its first step.
			try {
				finishCommands();
				forgetSingletons();
				prepare(this);
			} catch (Exception e) {
				// onCreate cannot throw checked exceptions, so a failure of the reset or the setup
				// is wrapped and stops the test's start.
				throw new IllegalStateException(e);
			}
			super.onCreate();
		}

		/**
		 * Robolectric ends each test here: its windows are taken down, so that nothing of the test
		 * that comes late (a load's answer) lays out their views in the next one.
		 */
		@Override
		public void onTerminate() {
			android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
			// The second argument true removes each root at once instead of through a posted
			// message, which this application's looper might never run.
			for (String name : windows.getViewRootNames())
				windows.removeView(windows.getRootView(name), true);
			super.onTerminate();
		}
	}

	/**
	 * Robolectric gives each test a new application but keeps the classes, so a start begins without
	 * the app's static state, as in a new process: what clearAppSingletons clears, the two server
	 * results kept in static fields, and Glide's engine.
	 */
	static void forgetSingletons() throws Exception {
		clearAppSingletons();
		IntroPopup.initDataResult = null;
		app.http.JsonRequest.protocolHandler = null;
		// Glide's loads of the last test end with its engine, not in this one.
		com.bumptech.glide.Glide.tearDown();
	}

	/** The backend replacement (once per test JVM) and the launcher apps of this test's package manager. */
	static void prepare(Application app) throws Exception {
		// The server is shared across tests; only the first start of the JVM creates it.
		if (backend == null)
			backend = BackendServer.startLocal();
		// A closed network: https to the outside (the Play Store pages) is refused at once.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "1");
		// Runs in every test, because each test gets a new application with its own package
		// manager.
		for (String[] entry : LAUNCHER_APPS)
			installApp(app, new ComponentName(entry[0], entry[1]), entry[2]);
		TestMediaStore.install();
	}

	/** An app with that launcher activity, in the package manager and in LauncherApps. */
	static ActivityInfo installApp(Application app, ComponentName component, String label) throws Exception {
		// The user of the current process, the same user under which LauncherApps lists the
		// activity below.
		UserHandle user = Process.myUserHandle();
		ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		activity.applicationInfo.nonLocalizedLabel = label;
		activity.exported = true;
		// The MAIN/LAUNCHER filter makes the package manager resolve the activity as a launcher
		// entry, as it does for an installed app.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		// LauncherActivityInfo has no public constructor, so it is built reflectively around the
		// hidden LauncherActivityInfoInternal, which wraps the activity and the user; its
		// IncrementalStatesInfo argument is null.
		Object internal = ReflectionHelpers.callConstructor(Class.forName("android.content.pm.LauncherActivityInfoInternal"),
				ClassParameter.from(ActivityInfo.class, activity),
				ClassParameter.from(Class.forName("android.content.pm.IncrementalStatesInfo"), null),
				ClassParameter.from(UserHandle.class, user));
		LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
				ClassParameter.from(android.content.Context.class, app),
				ClassParameter.from(internal.getClass(), internal));
		// Registering the same activity with LauncherApps for the user means both services list
		// the app.
		shadowOf(app.getSystemService(LauncherApps.class)).addActivity(user, info);
		return activity;
	}

	/** What a user grants in the intro: photos, notifications, usage access and drawing over apps. */
	static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		// READ_CONTACTS is granted along with the photo and notification permissions.
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
				android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.READ_CONTACTS);
		// Usage access is an app-op, not a runtime permission, so it is allowed through
		// AppOpsManager for this uid and package.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
		// Settings.canDrawOverlays answers true from here on.
		ShadowSettings.setCanDrawOverlays(true);
	}

	/** The intent the system starts the home with. */
	static Intent homeIntent() {
		Application app = RuntimeEnvironment.getApplication();
		// The explicit component makes Robolectric start MainActivity directly, while the activity
		// still sees the MAIN action and the HOME category.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
				.setComponent(new ComponentName(app, MainActivity.class));
	}

	/** MainActivity started from the HOME intent and shown. */
	static ActivityController<MainActivity> launchHome() {
		// setup runs create, start, postCreate, resume and visible, so the window is attached
		// before any settle.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, homeIntent()).setup();
		return controller;
	}

	/** A finger drawn across the window from (x0, y0) to (x1, y1) in ten moves a frame apart. */
	static void swipe(Activity activity, float x0, float y0, float x1, float y1) {
		// Every event carries the same down time, which ties the moves and the up to one gesture.
		long down = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			// Each move comes 16 ms of looper time after the previous one; for example, from (100,
			// 500) to (100, 100) the fifth move lands at y = 500 + (100 - 500) * 5 / 10 = 300.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * A returning user whose home is the tile pages: the first start (firstRun), the tile room picked in the room gallery (cmd main_menu), then the app
	 * started again from the HOME intent until the tile home is up with no popup over it.
	 */
	static ActivityController<MainActivity> startTileHome() throws Exception {
		ActivityController<MainActivity> first = firstRun();
		MainActivity activity = first.get();
		// Settings: nine pages on, which adds the tile room to the room gallery.
		EventDispatcher.getInstance().dispatchEvent(1114, "setting");
		check(settle(() -> findPopup(activity, SettingPopup.class) != null), "settings");
		findPopup(activity, SettingPopup.class).btnUse9Pages.performClick();
		findPopup(activity, SettingPopup.class).closePopupView();
		// The result is not checked; the gallery step below has its own check.
		settle(() -> findPopup(activity, SettingPopup.class) == null);
		EventDispatcher.getInstance().dispatchEvent(1114, "main_menu");
		check(settle(() -> findPopup(activity, RoomScreenView.class) != null), "room gallery");
		RoomScreenView gallery = findPopup(activity, RoomScreenView.class);
		// The last cell of the gallery is taken as the tile room, the one that nine pages added.
		gallery.findCell(gallery.roomInfos.size() - 1).performClick();
		check(settle(() -> activity.mainUiHandler instanceof TileHomeFragment), "tile room picked");
		// The first activity is taken fully down before the second launch.
		first.pause().stop().destroy();

		ActivityController<MainActivity> second = launchHome();
		MainActivity home = second.get();
		// isUiInitialized is checked as well, so the caller does not go on before the tile pages
		// are built.
		check(settle(() -> home.mainUiHandler instanceof TileHomeFragment && home.mainUiHandler.isUiInitialized()), "tile home");
		check(settle(() -> !home.getPopupController().hasPopupView()), "no popup over the tile home");
		return second;
	}

	/**
	 * Down time of the current gesture, set by touch on ACTION_DOWN and reused by every later
	 * event until the next down; because it is shared across calls, a gesture's events must come
	 * in order through touch.
	 */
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
		// Sent to the root view, so the window's hit testing picks whatever view lies under the
		// point, which need not be view itself.
		view.getRootView().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A finger tapped at the view's place on screen: its centre must lie in the window, and the
	 * window hands the touch to whatever is drawn there, which gets its click at once.
	 */
	static void tap(View view) {
		float[] at = centre(view);
		View root = view.getRootView();
		// Fails with the view's description when the view is hidden, has no size, or has its
		// centre outside the root; for example, a centre at x = 400 in a root 360 px wide fails.
		check(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight(),
				"on screen: " + view);
		touch(view, MotionEvent.ACTION_DOWN, 0, 0);
		touch(view, MotionEvent.ACTION_UP, 0, 0);
		// The view's click runs from the looper, right after the touch.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where the view's centre is in its window, its own and its parents' scale and translation applied. */
	static float[] centre(View view) {
		// Starts at the view's middle in its own coordinates and walks up the parents until a
		// parent is no longer a View.
		float[] point = { view.getWidth() / 2f, view.getHeight() / 2f };
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			// The view's matrix applies its scale, rotation and translation about its pivot before
			// the offset into the parent.
			v.getMatrix().mapPoints(point);
			View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
			// getLeft places the view in its parent's content, and the parent's scroll shifts that
			// content; for example, a 100 px wide view at left 40 in a parent scrolled by 30 gives
			// 50 + 40 - 30 = 60.
			point[0] += v.getLeft() - (parent == null ? 0 : parent.getScrollX());
			point[1] += v.getTop() - (parent == null ? 0 : parent.getScrollY());
		}
		return point;
	}

	/** A finger held on the view for half a second. */
	static void longPress(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 0, 0);
		// No up is sent, so the finger stays down and the caller ends the gesture through touch;
		// the 500 ms of looper time lets a long-press callback whose timeout is no longer than
		// that run.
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
		// Start, two location updates, the drop, then the end; the root's dispatch decides which
		// view is under each location and so receives the drop.
		int[] actions = { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED };
		for (int action : actions) {
			// The start event carries (0, 0), because every view receives it wherever it lies; the
			// later events carry the point.
			boolean started = action == DragEvent.ACTION_DRAG_STARTED;
			root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(started ? 0 : x).setY(started ? 0 : y)
					.setLocalState(localState).setClipDescription(clip.getDescription()).setClipData(action == DragEvent.ACTION_DROP ? clip : null)
					.setResult(action == DragEvent.ACTION_DRAG_ENDED).build());
			// 100 ms of looper time after each event lets what the app posts run before the next
			// event.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The OK button of the confirm dialog over the activity, tapped. */
	static void confirm(MainActivity activity) throws InterruptedException {
		DialogPopupView dialog = findPopup(activity, DialogPopupView.class);
		check(dialog != null, "confirm dialog");
		// The OK button is found by the id the dialog's config gives it and clicked directly, not
		// tapped through the window.
		dialog.contentView.findViewById(dialog.config.getButtonId(DialogButton.OK)).performClick();
		settle(() -> findPopup(activity, DialogPopupView.class) == null);
	}

	/**
	 * Fails the test with what as the message whenever holds is false, whether or not JVM
	 * assertions are enabled.
	 */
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
		// At most 600 rounds, that is 60 s of looper time and at least 12 s of wall time through
		// the sleeps, before it returns false.
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				// Reached only once done holds, so what that change set off, such as animations
				// and posts, finishes before the caller looks.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return true;
			}
			// A real sleep gives the worker threads time to finish, since advancing the looper's
			// clock does not run them.
			Thread.sleep(20);
		}
		return false;
	}

	/** The newest popup of the type that the activity shows, or null. */
	static <T> T findPopup(MainActivity activity, Class<T> type) {
		// The cast reaches ActivityHolder's popups list; walking it backward returns the
		// last-added match, for example the upper of two open dialogs.
		List<?> popups = ((ActivityHolder) activity.getPopupController()).popups;
		for (int i = popups.size() - 1; i >= 0; i--) {
			if (type.isInstance(popups.get(i)))
				return type.cast(popups.get(i));
		}
		return null;
	}

	/**
	 * Signs in with Google as the account the sign-in stand-in hands back, from the activity's own
	 * login job; the sign-in screen's answer goes back to the activity as the system returns it.
	 */
	static void signIn(MainActivity activity, String email) throws InterruptedException {
		System.setProperty(SignInStandIn.SETTING, email);
		activity.doLoginJob(null, false);
		// doLoginJob starts the sign-in screen for a result; Robolectric records that request
		// without starting it, so the screen is built from the recorded intent here.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		ShadowActivity hub = shadowOf(Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get());
		// The screen's result code and intent go back to the activity through receiveResult, as
		// the system would deliver them.
		shadowOf(activity).receiveResult(request.intent, hub.getResultCode(), hub.getResultIntent());
		// Waits until the profile has an account and has left offline mode.
		if (!settle(() -> MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode()))
			throw new AssertionError("not signed in");
	}

	/**
	 * One call to the backend replacement as the member memberUid (null: none), the way the app
	 * sends it (multipart fields, byte arrays as files); its envelope.
	 */
	static JSONObject api(String name, String memberUid, Object... fields) throws Exception {
		MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (memberUid != null)
			form.addFormDataPart("memberUid", memberUid);
		// Fields come as name and value pairs; an odd count leaves the last name without a value
		// and throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			// A byte[] value becomes a file part named after its field plus .png; every other
			// value must be a String, or the cast throws.
			if (fields[i + 1] instanceof byte[])
				form.addFormDataPart((String) fields[i], fields[i] + ".png", RequestBody.create((byte[]) fields[i + 1]));
			else
				form.addFormDataPart((String) fields[i], (String) fields[i + 1]);
		}
		Request request = new Request.Builder().url(backend.getUrl() + "/api/" + name).post(form.build()).build();
		// The response is closed by try-with-resources; the whole body is parsed as JSON, so an
		// answer that is not JSON throws JSONException.
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			return new JSONObject(response.body().string());
		}
	}

	/** Another member of the backend, registered with the account userId (also its e-mail address); its memberUid. */
	static String member(String userId, String nickname) throws Exception {
		// The e-mail sent is the userId itself, and memberUid is read from the body object of the
		// envelope.
		return api("RegisterMember", null, "userId", userId, "email", userId, "nickname", nickname).getJSONObject("body").getString("memberUid");
	}

	/**
	 * Runs the main looper for ms of its clock a frame at a time, drawing the window on each frame
	 * as the screen does (scrolls and animations move on draws).
	 */
	static void frames(Activity activity, long ms) {
		View decor = activity.getWindow().getDecorView();
		// The canvas is made once at the decor's current size, so the decor must already be laid
		// out: createBitmap throws on a zero width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// Runs frames until t reaches ms; for example, 100 ms gives seven frames, at t = 0, 16 and
		// so on up to 96, which is 112 ms of looper time.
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
		// A bare file name with no parent directory makes getParentFile null here.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Runs a wlauncher:// action the way the app's menus, dialogs and store links do (event 1114). */
	static void action(String action) throws InterruptedException {
		EventDispatcher.getInstance().dispatchEvent(1114, Uri.parse("wlauncher://" + action));
		// The result is ignored, so an action that never goes idle only costs the 60 s limit of
		// settle.
		settle(AppStart::idle);
	}

	/** A new user's home, signed in with Google as email (RegisterMember registers or connects the account). */
	static MainActivity signedInHome(String email) throws Exception {
		MainActivity activity = startHome();
		signIn(activity, email);
		return activity;
	}

	/**
	 * The background commands of an earlier start (requests, loads) end first, up to 10 s; their
	 * answers to the main thread are dropped, as a new process would never get them.
	 */
	static void finishCommands() throws Exception {
		// Polls every 20 ms while any thread is inside ThreadCommand.run, for at most 10 s of wall
		// time, then goes on even if commands still run.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && commandsRunning();)
			Thread.sleep(20);
		// Clearing every callback and message of BaseCommand's static handler drops what earlier
		// commands posted for the main thread.
		java.lang.reflect.Field handler = BaseCommand.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(null)).removeCallbacksAndMessages(null);
	}

	/** Nothing of the app's is under way: no command runs on a worker thread and the main looper has nothing due. */
	static boolean idle() {
		return !commandsRunning() && shadowOf(Looper.getMainLooper()).isIdle();
	}

	static boolean commandsRunning() {
		// Finds running commands by scanning every live thread's stack, so no hook in the app is
		// needed; only frames whose class is exactly ThreadCommand count.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals(ThreadCommand.class.getName()) && frame.getMethodName().equals("run"))
					return true;
			}
		}
		return false;
	}

	/** A new user's home, as firstRun leaves it. */
	static MainActivity startHome() throws Exception {
		// The controller is dropped, and the activity stays created and resumed.
		return firstRun().get();
	}

	/**
	 * A one-finger vertical swipe on the view, from and to fractions of its height, over 100 ms, in
	 * its middle or, where a pet stands there (a pet takes the touches that start on it), beside it.
	 */
	static void swipe(View view, float fromY, float toY) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y0 = view.getHeight() * fromY, y1 = view.getHeight() * toY;
		// A pet at the start point moves x to a quarter of the width, then a pet there moves it to
		// three quarters; the last place is not checked again, so a pet covering both still gets
		// the touch.
		for (float column : new float[] { 0.25f, 0.75f })
			if (petAt(view, x, y0))
				x = view.getWidth() * column;
		// Dispatched straight to view, with event times set ahead of the clock rather than taken
		// from it: moves 10 ms apart and the up at 110 ms, with no looper run in between.
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y1, 0));
	}

	/** Whether a pet under root is drawn at x, y of root. */
	static boolean petAt(View root, float x, float y) {
		android.graphics.Rect from = new android.graphics.Rect(), pet = new android.graphics.Rect();
		// x and y are relative to root, so they are shifted by root's visible top-left before
		// being compared with each pet's on-screen rectangle.
		root.getGlobalVisibleRect(from);
		// A pet counts only where getGlobalVisibleRect reports part of it visible.
		for (app.pet.PetObjectView view : findViews(root, app.pet.PetObjectView.class))
			if (view.getGlobalVisibleRect(pet) && pet.contains(from.left + (int) x, from.top + (int) y))
				return true;
		return false;
	}

	/**
	 * Robolectric keeps one class loader for every test of a JVM, so what the loaded classes of
	 * target/classes hold in static fields would outlive a test's application: each non-final one
	 * goes back to what a new process gives it (the constant its static initializer assigns, or
	 * the type's default where it assigns none); where that initializer computes the value, its
	 * collections are emptied and its singletons, views and databases cleared.
	 */
	static void clearAppSingletons() throws Exception {
		ClassLoader loader = AppStart.class.getClassLoader();
		// A path relative to the working directory, so the tests must run where target/classes
		// lies.
		Path root = Paths.get("target/classes");
		List<Path> files;
		try (Stream<Path> walk = Files.walk(root)) {
			files = walk.filter(path -> path.toString().endsWith(".class")).collect(Collectors.toList());
		}
		for (Path file : files) {
			// Turns the file path into a binary class name; for example,
			// app/ui/SharedPrefs$1.class becomes app.ui.SharedPrefs$1.
			String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
			// isClassLoaded is called reflectively on the loader; classes it has not loaded are
			// skipped, because their statics are still fresh and loading them here would run their
			// initializers.
			if (!(Boolean) ReflectionHelpers.callInstanceMethod(loader, "isClassLoaded", ClassParameter.from(String.class, name)))
				continue;
			Map<String, Object> initial = staticInitialValues(Files.readAllBytes(file));
			for (Field field : loader.loadClass(name).getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers))
					continue;
				field.setAccessible(true);
				// COMPUTED marks a field the initializer sets from something other than a plain
				// constant, or sets more than once.
				boolean computed = initial.get(field.getName()) == COMPUTED;
				if (!Modifier.isFinal(modifiers) && !computed) {
					// A non-final field with a constant, or with no initializer, takes that
					// constant or its type's default; for example, static int count = 3 goes back
					// to 3, and static boolean shown goes back to false.
					field.set(null, fieldValue(field.getType(), initial.get(field.getName())));
					continue;
				}
				// Final primitives, and computed ones, keep their value.
				if (field.getType().isPrimitive())
					continue;
				Object value = field.get(null);
				// Maps and collections are emptied in place, final or not, so code holding the
				// reference sees them empty; unmodifiable ones throw UnsupportedOperationException
				// and stay as they are.
				try {
					if (value instanceof Map)
						((Map<?, ?>) value).clear();
					else if (value instanceof Collection)
						((Collection<?>) value).clear();
				} catch (UnsupportedOperationException constant) {
				}
				// Non-final computed fields of the class's own type, a View type or an
				// SQLiteOpenHelper type are set to null; other computed objects keep their value.
				if (!Modifier.isFinal(modifiers) && (field.getType() == field.getDeclaringClass() || View.class.isAssignableFrom(field.getType())
						|| android.database.sqlite.SQLiteOpenHelper.class.isAssignableFrom(field.getType())))
					field.set(null, null);
			}
		}
	}

	/** What a static initializer assigns that is no constant. */
	static final Object COMPUTED = new Object();

	/**
	 * The static fields of the class file that its static initializer assigns: the constant (or
	 * null) each is given, or COMPUTED.
	 */
	static Map<String, Object> staticInitialValues(byte[] classFile) {
		Map<String, Object> values = new HashMap<>();
		ClassReader reader = new ClassReader(classFile);
		reader.accept(new ClassVisitor(Opcodes.ASM9) {
			@Override
			public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				// Only the static initializer is read; for every other method, returning null
				// tells ASM to skip it.
				if (!name.equals("<clinit>"))
					return null;
				return new MethodVisitor(Opcodes.ASM9) {
					/** The constant that the last instruction pushed, or COMPUTED. */
					Object pushed = COMPUTED;

					@Override
					public void visitInsn(int opcode) {
						// ICONST_M1 to ICONST_5 give -1 to 5 as Integer; LCONST, FCONST and DCONST
						// give their small values as long, float or double; ACONST_NULL gives
						// null; any other plain instruction breaks the constant.
						pushed = opcode == Opcodes.ACONST_NULL ? null : opcode >= Opcodes.ICONST_M1 && opcode <= Opcodes.ICONST_5 ? (Object) (opcode - Opcodes.ICONST_0)
								: opcode >= Opcodes.LCONST_0 && opcode <= Opcodes.LCONST_1 ? (Object) (long) (opcode - Opcodes.LCONST_0)
								: opcode >= Opcodes.FCONST_0 && opcode <= Opcodes.FCONST_2 ? (Object) (float) (opcode - Opcodes.FCONST_0)
								: opcode >= Opcodes.DCONST_0 && opcode <= Opcodes.DCONST_1 ? (Object) (double) (opcode - Opcodes.DCONST_0) : COMPUTED;
					}

					@Override
					public void visitIntInsn(int opcode, int operand) {
						// BIPUSH and SIPUSH push their operand; NEWARRAY pushes a new array, which
						// is not a constant.
						pushed = opcode == Opcodes.NEWARRAY ? COMPUTED : (Object) operand;
					}

					@Override
					public void visitLdcInsn(Object value) {
						// An ldc of a number or a string is a constant; class literals and other
						// ldc values are not.
						pushed = value instanceof Number || value instanceof String ? value : COMPUTED;
					}

					@Override
					public void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
						// Only stores to this class's own fields count, and a second store to the
						// same field makes it COMPUTED; for example, iconst_3 then putstatic n
						// records 3 for n.
						if (opcode == Opcodes.PUTSTATIC && owner.equals(reader.getClassName()))
							values.put(name, values.containsKey(name) ? COMPUTED : pushed);
						// After any field instruction, a later store needs a fresh push to count
						// as a constant.
						pushed = COMPUTED;
					}

					@Override
					public void visitVarInsn(int opcode, int varIndex) {
						// Loads, new objects, calls and the other instructions below replace any
						// constant pushed before them.
						pushed = COMPUTED;
					}

					@Override
					public void visitTypeInsn(int opcode, String type) {
						pushed = COMPUTED;
					}

					@Override
					public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
						pushed = COMPUTED;
					}

					@Override
					public void visitInvokeDynamicInsn(String name, String descriptor, org.objectweb.asm.Handle handle, Object... arguments) {
						pushed = COMPUTED;
					}

					@Override
					public void visitLabel(org.objectweb.asm.Label label) {
						// A label can be a jump target, so a value pushed before it need not be
						// the one that reaches a store after it.
						pushed = COMPUTED;
					}

					@Override
					public void visitMultiANewArrayInsn(String descriptor, int dimensions) {
						pushed = COMPUTED;
					}
				};
			}
		}, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
		return values;
	}

	/** The constant as the field's type holds it; null, or nothing given, is the type's default. */
	static Object fieldValue(Class<?> type, Object constant) {
		// Reference types take the constant as it is, so a String stays a String, and a field
		// missing from the map goes back to null.
		if (!type.isPrimitive())
			return constant;
		// A missing constant counts as 0, so a primitive with no initializer gets false or zero.
		Number number = constant instanceof Number ? (Number) constant : 0;
		if (type == boolean.class)
			return number.intValue() != 0;
		if (type == char.class)
			return (char) number.intValue();
		if (type == byte.class)
			return number.byteValue();
		if (type == short.class)
			return number.shortValue();
		if (type == long.class)
			return number.longValue();
		if (type == float.class)
			return number.floatValue();
		if (type == double.class)
			return number.doubleValue();
		// int is the only primitive type left here; every other type returned above.
		return number.intValue();
	}

	/**
	 * A new user's first start with the permissions granted, from the HOME intent: the intro's first
	 * button, then the intro goes on by itself to the home, whose first-use guide a tap closes.
	 */
	static ActivityController<MainActivity> firstRun() throws InterruptedException {
		// Granted before the launch, so they already hold at MainActivity's first check.
		grantPermissions();
		ActivityController<MainActivity> controller = launchHome();
		MainActivity activity = controller.get();
		if (!settle(() -> findPopup(activity, IntroPopup.class) != null))
			throw new AssertionError("no intro");
		// Clicked directly rather than tapped, so the button's place on screen does not matter.
		findPopup(activity, IntroPopup.class).binding.btnGuideNext.performClick();
		if (!settle(() -> activity.mainUiHandler != null && activity.mainUiHandler.isUiInitialized() && findPopup(activity, IntroPopup.class) == null))
			throw new AssertionError("no home " + activity.mainUiHandler + " " + ((ActivityHolder) activity.getPopupController()).popups + " " + activity.contentViewInitialized);
		// The room's first loading spinner is closed.
		activity.hideLoadingPopupView();
		// Ends when the first-use guide is up, or when no popup remains and the first-guide
		// preference is off, so a home without a guide does not wait out the limit; the result is
		// not checked.
		settle(() -> findPopup(activity, FirstGuidePopup.class) != null || !activity.getPopupController().hasPopupView()
				&& !SharedPrefs.getConfigBool(activity, "app.need.first.guide", false));
		// The guide, when it appears, is closed by a click on its content.
		if (findPopup(activity, FirstGuidePopup.class) != null)
			findPopup(activity, FirstGuidePopup.class).contentView.performClick();
		if (!settle(() -> !activity.getPopupController().hasPopupView()))
			throw new AssertionError("a popup stays over the home: " + ((ActivityHolder) activity.getPopupController()).popups);
		return controller;
	}


	/** The views of the type under root, in drawing order. */
	static <T> java.util.ArrayList<T> findViews(View root, Class<T> type) {
		// Depth-first: a parent comes before its children, and children come in index order.
		java.util.ArrayList<T> found = new java.util.ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++)
				found.addAll(findViews(group.getChildAt(i), type));
		}
		return found;
	}
}
