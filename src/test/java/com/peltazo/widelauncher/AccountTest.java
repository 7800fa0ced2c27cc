/*
 * Runs the launcher's account flows end to end under Robolectric on a 360dp-wide xhdpi screen.
 * Each test starts the home through AppStart, drives popups and the system's activity-result and
 * service paths, then checks MyProfile, shadows and the backend as AppStart.api reports it.
 * Sign-in is steered by the system property that SignInStandIn.SETTING names; signOut clears it
 * after every test, so a test starts offline unless it signs in itself. AppStart.settle waits on a
 * condition and returns whether it came true, so tests assert on it where the wait is the check
 * and ignore it where a later assert checks anyway.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;

import androidx.test.platform.app.InstrumentationRegistry;

import app.launcher.MyProfile;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.SignInStandIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltazo.widelauncher.data.GetInitDataResult;
import com.peltazo.widelauncher.popups.IntroPopup;
import com.peltazo.widelauncher.popups.CookieStorePopup;
import com.peltazo.widelauncher.popups.FilterPopup;
import com.peltazo.widelauncher.popups.SettingPopup;
import com.qualavik.appframework.fcmhandler.MyFirebaseMessagingService;
import popup.DialogPopupView;
import popup.EditDialogPopup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The account jobs from the home: Google sign-in and registration, the account data refresh, the
 * profile, withdrawal, the push token and push messages, analytics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
	@After
	public void signOut() {
		// System properties outlive a single test in the JVM, so without this one test's sign-in
		// address would carry into the next.
		System.clearProperty(SignInStandIn.SETTING);
	}

	/** The Google account id that the sign-in stand-in gives the address. */
	static String googleId(String email) {
		// Gives the id the sign-in hands back for this address, so a test can register the member
		// with the server under that id before the app signs in.
		return Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent().putExtra(SignInStandIn.EXTRA_ACCOUNT, email))
				.getSignInAccount().getId();
	}

	@Test
	public void signingInWithGoogleFromTheSettingsRegistersTheMember() throws Exception {
		MainActivity activity = AppStart.startHome();
		// The home starts with no account.
		assertTrue(MyProfile.getInstance().isOfflineMode());
		// The address the sign-in activity will answer with; the nickname is later expected to be
		// its part before the @.
		System.setProperty(SignInStandIn.SETTING, "new.user@example.com");

		AppStart.action("setting");
		SettingPopup settings = AppStart.findPopup(activity, SettingPopup.class);
		// While offline, this panel starts the sign-in activity for a result.
		AppStart.tap(settings.llLogoutPanel);
		// The system runs the sign-in screen and hands its answer back.
		assertTrue(AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The sign-in activity is built from the requested intent and set up, so the result code
		// and intent the home receives are its own.
		ShadowActivity hub = shadowOf(Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get());
		shadowOf(activity).receiveResult(request.intent, hub.getResultCode(), hub.getResultIntent());

		assertTrue(AppStart.settle(() -> !MyProfile.getInstance().isOfflineMode()));
		// With no nickname given, the part of the address before the @ becomes the nickname.
		assertEquals("new.user", MyProfile.getProfile().getNickname());
		assertEquals("new.user@example.com", MyProfile.getProfile().getEmail());
		assertTrue("the settings show the account", AppStart.settle(() -> settings.tvNickname.isShown() && settings.tvEmail.isShown()));
		assertEquals("new.user", settings.tvNickname.getText().toString());
		assertEquals("new.user@example.com", settings.tvEmail.getText().toString());
		// A newly registered member starts with 500 cookies.
		assertEquals("the welcome cookies", 500, MyProfile.getProfile().getCookie());
		assertFalse("a new member stays on the home", activity.isFinishing());
	}

	@Test
	public void cancellingTheSignInKeepsTheOfflineStart() throws Exception {
		MainActivity activity = AppStart.startHome();
		AppStart.action("setting?target=login");
		// With target=login the request is already started when action returns, so no settle is
		// needed before taking it.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		ShadowActivity hub = shadowOf(Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get());
		// With no address set, since signOut cleared it, the sign-in activity answers
		// RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, hub.getResultCode());
		shadowOf(activity).receiveResult(request.intent, hub.getResultCode(), hub.getResultIntent());
		// The result is ignored; the two asserts below fail if the wait ran out.
		AppStart.settle(() -> MyProfile.getInstance().isOfflineMode() && AppStart.findPopup(activity, SettingPopup.class) == null);

		assertTrue(MyProfile.getInstance().isOfflineMode());
		assertEquals("the settings opened for the sign-in close", null, AppStart.findPopup(activity, SettingPopup.class));
	}

	@Test
	public void theSignInSettingsOpenForAMemberAlreadySignedIn() throws Exception {
		MainActivity activity = AppStart.signedInHome("member@example.com");
		AppStart.action("setting?target=login");

		// For a member already signed in, target=login only opens the settings and starts no new
		// sign-in.
		assertNotNull(AppStart.findPopup(activity, SettingPopup.class));
		assertFalse(MyProfile.getInstance().isOfflineMode());
	}

	@Test
	public void signingInWithAnAccountTheServerKnowsConnectsIt() throws Exception {
		String email = "known@example.com";
		// The member is registered on the server first, with a nickname unlike the address's local
		// part, so the profile can only hold "Known" if it came from the server.
		JSONObject known = AppStart.api("RegisterMember", null, "userId", googleId(email), "email", email,
				"nickname", "Known").getJSONObject("body");

		MainActivity activity = AppStart.signedInHome(email);

		// The local memberUid is the server's existing one, so no second member was created.
		assertEquals(known.getString("memberUid"), MyProfile.getInstance().getMemberUid());
		assertEquals("Known", MyProfile.getProfile().getNickname());
		assertEquals("no second welcome", 500, MyProfile.getProfile().getCookie());
		// A returning member's home starts again on the connected account.
		assertTrue(activity.isFinishing());
		// The finishing home has started a new MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAccountIsRefreshedWhenTheHomeResumesAfterAnHourAndWhenTheStoreOpens() throws Exception {
		MainActivity activity = AppStart.signedInHome("refresh@example.com");
		String memberUid = MyProfile.getInstance().getMemberUid();
		// Another device renames the member.
		AppStart.api("SetProfile", memberUid, "nickname", "Renamed");

		// Pausing and resuming without moving the clock stays within the hour, so the nickname is
		// still "refresh", the local part of the address.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		// Waiting for AppStart.idle lets any refresh that did start finish, so the unchanged
		// nickname isn't a race.
		AppStart.settle(AppStart::idle);
		assertEquals("within the hour: no refresh", "refresh", MyProfile.getProfile().getNickname());

		// 61 minutes is past the hour, so this resume refreshes the account.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		assertTrue(AppStart.settle(() -> "Renamed".equals(MyProfile.getProfile().getNickname())));

		// Another device spends cookies; the store shows what is left.
		JSONObject pet = AppStart.api("AddPet", memberUid, "petId", "1003", "name", "Tom", "screenNo", "1");
		// AddPet spends cookies on the server; errorCode 0 means success, and body.cookie holds
		// the balance left.
		assertEquals(0, pet.getInt("errorCode"));
		int left = pet.getJSONObject("body").getInt("cookie");
		// No time has passed since the last refresh, so the new balance can only come from the
		// store's own refresh on opening.
		AppStart.action("store");
		assertTrue(AppStart.settle(() -> MyProfile.getProfile().getCookie() == left));
		// The store shows the balance as a plain number, with no separators.
		assertEquals(String.valueOf(left), AppStart.findPopup(activity, CookieStorePopup.class).cookieHistoryView.getText().toString());
	}

	@Test
	public void theNicknameAndThePhotoAreEditedInTheSettings() throws Exception {
		MainActivity activity = AppStart.signedInHome("nick@example.com");
		AppStart.action("setting");
		SettingPopup settings = AppStart.findPopup(activity, SettingPopup.class);
		// The edit-nickname menu opens an EditDialogPopup, found after the wait.
		AppStart.tap(settings.getOuterFrameLayout().findViewById(ViewIds.menu_edit_nickname));
		AppStart.settle(() -> AppStart.findPopup(activity, EditDialogPopup.class) != null);
		EditDialogPopup dialog = AppStart.findPopup(activity, EditDialogPopup.class);
		dialog.editText.setText("Nicky");
		dialog.getView().findViewById(ViewIds.btn_ok).performClick();
		// The check waits for the profile to change; the server's copy is checked at the end.
		assertTrue(AppStart.settle(() -> "Nicky".equals(MyProfile.getProfile().getNickname())));
		assertEquals("Nicky", settings.tvNickname.getText().toString());

		// The photo: picked from the album (the system's picker hands back an image), then cropped.
		File photo = new File(activity.getCacheDir(), "photo.png");
		// A 64 by 64 solid blue PNG in the cache dir gives the picker's answer a real image to
		// decode.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AppStart.tap(settings.ivProfile);
		AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The profile image tap asks the system picker with ACTION_PICK.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Capture is pressed only once the FilterPopup has its originalBitmap, so there is an
		// image to crop.
		AppStart.settle(() -> AppStart.findPopup(activity, FilterPopup.class) != null
				&& AppStart.findPopup(activity, FilterPopup.class).originalBitmap != null);
		// The capture saves the crop as the profile image; the check waits until the profile holds
		// it.
		AppStart.findPopup(activity, FilterPopup.class).binding.btnCapture.performClick();
		assertTrue(AppStart.settle(() -> MyProfile.getProfile().getProfileImg() != null));

		JSONObject server = AppStart.api("GetUserData", MyProfile.getInstance().getMemberUid(), "type", "none").getJSONObject("body");
		assertEquals("Nicky", server.getString("nickname"));
		// endsWith rather than equals: the local value may carry more before the server's image
		// path.
		assertTrue(MyProfile.getProfile().getProfileImg().endsWith(server.getString("profileImg")));
	}

	/** The app's System.exit, which ends the run here instead of the test's JVM. */
	static final class Exit extends SecurityException {
	}

	@Test
	public void withdrawingDeregistersTheMemberAndSignsOut() throws Exception {
		MainActivity activity = AppStart.signedInHome("leaving@example.com");
		String memberUid = MyProfile.getInstance().getMemberUid();
		AppStart.action("setting");
		SettingPopup settings = AppStart.findPopup(activity, SettingPopup.class);
		// The unregister button asks first, through a DialogPopupView.
		settings.getOuterFrameLayout().findViewById(ViewIds.btn_unregister).performClick();
		AppStart.settle(() -> AppStart.findPopup(activity, DialogPopupView.class) != null);
		DialogPopupView confirm = AppStart.findPopup(activity, DialogPopupView.class);

		// The current manager is kept, so it can be put back in finally.
		SecurityManager system = System.getSecurityManager();
		// This manager allows every permission and turns only an exit call into an Exit throw.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		boolean exited = false;
		try {
			confirm.getView().findViewById(ViewIds.btn_ok).performClick();
			// A condition that never holds keeps running queued work until the exit throws out of
			// it; if no exit comes, exited stays false and the assert fails.
			AppStart.settle(() -> false);
		} catch (Exit e) {
			exited = true;
		} finally {
			// Put back even on failure, so later tests run with the JVM's own manager.
			System.setSecurityManager(system);
		}

		assertTrue("the app ends", exited && activity.isFinishing());
		assertFalse(MyProfile.getInstance().hasAccount());
		// Error code 201 for the old memberUid shows that the server dropped the member, not just
		// the device.
		assertEquals("no such member", 201, AppStart.api("GetUserData", memberUid, "type", "none").getInt("errorCode"));
	}

	@Test
	public void signingInRegistersThePushToken() throws Exception {
		AppStart.signedInHome("push@example.com");
		// getResult reads the task at once, so signedInHome must have finished the token fetch.
		String token = FirebaseMessaging.getInstance().getToken().getResult();
		JSONObject server = AppStart.api("GetUserData", MyProfile.getInstance().getMemberUid(), "type", "none");
		// tokenNo on the server equals the token's hashCode, which ties the registered token to
		// this device's token.
		assertEquals(token.hashCode(), server.getJSONObject("body").getInt("tokenNo"));
	}

	@Test
	public void aPushMessageShowsANotificationThatOpensItsAction() throws Exception {
		MainActivity activity = AppStart.startHome();

		// The system hands the message to the service that the manifest names for it.
		Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName())
				.putExtra("title", "Cookie sale").putExtra("message", "Packs have more cookies today").putExtra("action", "store")
				.putExtra("fbEvent", "push_sale").putExtra("amount", "3500");
		// Resolving by action and package checks that the manifest sends MESSAGING_EVENT to
		// MyFirebaseMessagingService.
		String service = activity.getPackageManager().resolveService(message, 0).serviceInfo.name;
		assertEquals(MyFirebaseMessagingService.class.getName(), service);
		// create, then startCommand, delivers the message intent to the service as the system
		// would.
		Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
		AppStart.settle(() -> !shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

		List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
		// Exactly one notification, so the message isn't posted twice.
		assertEquals(1, shown.size());
		Notification notification = shown.get(0);
		assertEquals("Cookie sale", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Packs have more cookies today", notification.extras.getString(Notification.EXTRA_TEXT));

		// A tap sends its intent to the home, which runs the action.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// The tap's intent reaches the running home as a new intent, which opens the store from
		// the action extra.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, open);
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, CookieStorePopup.class) != null));
	}

	@Test
	public void aDataOnlyPushWithoutATitleShowsUnderTheAppName() throws Exception {
		MainActivity activity = AppStart.startHome();
		// No title and no package; the service still posts the notification, titled with the
		// app_name string.
		Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "Packs have more cookies today");
		Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		assertTrue("shown", AppStart.settle(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(activity.getString(StringResourceIds.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Packs have more cookies today", notification.extras.getString(Notification.EXTRA_TEXT));
	}

	/**
	 * The params of the first event with that name, Bundle.EMPTY if it had none, or null if none
	 * was logged, so null always means not logged.
	 */
	static Bundle logged(List<Pair<String, Bundle>> events, String name) {
		for (Pair<String, Bundle> event : events) {
			if (event.first.equals(name))
				return event.second != null ? event.second : Bundle.EMPTY;
		}
		return null;
	}

	@Test
	public void analyticsEventsReachBothReporters() throws Exception {
		AppStart.signedInHome("counted@example.com");
		// The registration, through AnalyticsManager.
		assertNotNull(logged(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents(), "register"));
		// The same registration reaches the Facebook logger as well as Firebase.
		assertNotNull(logged(AppEventsLogger.getLoggedEvents(), "register"));

		// A push message's event, valued in won.
		Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Sale").putExtra("message", "Sale")
				.putExtra("fbEvent", "push_sale").putExtra("amount", "3500");
		Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
		AppStart.settle(() -> logged(AppEventsLogger.getLoggedEvents(), "push_sale") != null);
		Bundle sale = logged(AppEventsLogger.getLoggedEvents(), "push_sale");
		// The string extra "3500" becomes the double value 3500.0, so the amount is parsed, not
		// passed on as text.
		assertEquals(3500.0, sale.getDouble("value"), 0);
		assertEquals("KRW", sale.getString("currency"));
		// The push event goes to Firebase as well.
		assertNotNull(logged(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents(), "push_sale"));
	}

	@Test
	public void remoteConfigPicksTheStarterScreen() throws Exception {
		// The console names the second of the server's starter screens.
		FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("def_select_theme", 1));
		try {
			// launchHome rather than startHome, so the test stops at the IntroPopup and can swap
			// its init data before going on.
			AppStart.grantPermissions();
			MainActivity activity = AppStart.launchHome().get();
			AppStart.settle(() -> AppStart.findPopup(activity, IntroPopup.class) != null);
			// The init data is read from the backend's file, so the test sees the same starter
			// screens the server would send.
			JSONObject init = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/cdn/resource/data/initData.json")),
					StandardCharsets.UTF_8)).getJSONObject("body");
			JSONArray screens = init.getJSONArray("initialScreens");
			// Screen 1 becomes a copy of screen 0 with a "tg" marker; if screen 0's JSON doesn't
			// hold "sq":0 exactly, replace finds nothing, the copy goes unmarked and the final
			// assert fails.
			screens.put(1, screens.getString(0).replace("\"sq\":0", "\"sq\":0,\"tg\":\"second\""));
			// Set on the static field before the Next tap, so the intro goes on with this data.
			IntroPopup.initDataResult = new GetInitDataResult(init);
			AppStart.findPopup(activity, IntroPopup.class).binding.btnGuideNext.performClick();
			// A set mainUiHandler and a closed intro mean the home was built from the chosen
			// screen.
			assertTrue(AppStart.settle(() -> activity.mainUiHandler != null && AppStart.findPopup(activity, IntroPopup.class) == null));

			// Room 1 carries the marker, so the config's index 1 picked the second screen.
			assertEquals("second", MyProfile.getRooms().findRoomByNo(1).serialize(0).optString("tg"));
		} finally {
			// Reset in finally, so later tests don't start with index 1.
			FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("def_select_theme", ""));
		}
	}
}
