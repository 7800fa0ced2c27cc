/*
 * Drives the launcher's automatic backup end to end under Robolectric, against the backend held by
 * AppStart. The first test signs in through the settings' account panel, turns auto backup on and
 * accepts the permission popup. It then checks that the screens reach the stored backup, and that
 * a setting changed afterwards arrives once the home pauses. The second test seeds a backup
 * through the backend API, signs in on a fresh install, and checks that the rooms and the
 * status-bar setting come back. signIn and gzip are the shared helpers; gzip builds the screensGZ
 * and dataGZ payloads the API calls take.
 */
package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.peltazo.widelauncher.popups.PermissionPopup;
import com.peltazo.widelauncher.popups.SettingPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.view.View;

import app.launcher.MyProfile;
import app.launcher.editor.RoomScreen;

/** The backup of the screens and settings to the server: turned on in the settings, then kept up at each pause. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BackupTest {
	/** The settings' account panel: Google sign-in with the account the setting names, then the app's login. */
	static void signIn(MainActivity activity, SettingPopup settings) throws InterruptedException {
		// Set before the click so the sign-in that follows answers with the account this property
		// names.
		System.setProperty("gms.signin.account", "amy@example.com");
		settings.findViewById(ViewIds.ll_logout_panel).performClick();
		// The click starts the sign-in activity for a result; waiting until one is queued keeps
		// getNextStartedActivityForResult below from returning null.
		AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The hub is built from the very intent the app sent and set up, so it yields a result
		// code and intent; these are handed back to the home activity as if the hub had finished.
		SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
		shadowOf(activity).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
		// Both conditions are needed because the app's own login follows the account sign-in: an
		// account alone while still in offline mode does not count as signed in.
		assertTrue("signed in", AppStart.settle(() -> MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode()));
	}

	@Test
	public void autoBackupUploadsTheScreensAndAChangedSettingReachesTheServerAtThePause() throws Exception {
		// The controller is kept, not just the activity, so the home can be paused at the end.
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		SettingPopup settings = SettingsTest.openSettings(home);
		signIn(activity, settings);
		// Read after sign-in because backend.backup is keyed by this member uid in every check
		// below.
		String uid = MyProfile.getInstance().getMemberUid();
		// The click alone does not turn the setting on: a permission popup comes first, and the
		// flag waits for the server's answer.
		settings.findViewById(ViewIds.btn_use_auto_backup).performClick();
		// It first says that the list of installed apps goes to the server.
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, PermissionPopup.class) != null));
		// Accepting the popup lets the request that enables backup go out.
		AppStart.findPopup(activity, PermissionPopup.class).binding.llOKCancel.btnOk.performClick();
		// The setting turns on once the app has the server's answer.
		assertTrue(AppStart.settle(() -> AppStart.backend.backup(uid).optBoolean("autoBackup") && app.launcher.AppPrefs.getInstance().isUseAutoBackup()));
		// The whole stored backup is the failure message, so a failure shows what actually
		// arrived; at least one screen must have been uploaded.
		assertTrue(AppStart.backend.backup(uid).toString(), AppStart.backend.backup(uid).getJSONArray("screens").length() > 0);

		// The setting is changed after backup was switched on, and only the pause below is
		// expected to send it, so the wait is on userConfig rather than on the click.
		settings.btnMainFeatureHideBadge.performClick();
		settings.closePopupView();
		// The pause is the trigger for the upload being checked.
		home.pause();
		// userConfig is matched as text; a missing key yields an empty string, so the condition
		// stays false until the upload lands.
		assertTrue(AppStart.settle(() -> AppStart.backend.backup(uid).optString("userConfig", "").contains("\"hideBadge\":true")));
	}

	/** The text gzipped, as the app sends screensGZ and dataGZ. */
	static byte[] gzip(String text) throws java.io.IOException {
		// The GZIPOutputStream is closed by try-with-resources before toByteArray, because the
		// gzip trailer is written only on close and without it the bytes are not a complete
		// stream.
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(bytes)) {
			out.write(text.getBytes("UTF-8"));
		}
		return bytes.toByteArray();
	}

	@Test
	public void signingInOnAFreshInstallRestoresTheBackedUpScreensAndSettings() throws Exception {
		// An earlier install's backup, by amy's Google account: auto backup on, the status bar off, two rooms, the first with the bubble.
		GoogleSignInAccount account = ReflectionHelpers.callConstructor(GoogleSignInAccount.class, ClassParameter.from(String.class, "amy@example.com"));
		String uid = AppStart.member(account.getId(), "Amy");
		// The room template has one %s, the item id of its second item, so the two seeded rooms
		// differ only there and a restored room can be told apart by that id.
		String room = "{\"bt\":0,\"it\":[{\"ck\":\"ri\",\"ii\":\"1101001\",\"px\":0,\"py\":0},{\"ck\":\"ri\",\"ii\":\"%s\",\"px\":0.5,\"py\":0.5}]}";
		// SetConfig carries the whole config in one call: the auto backup flag, a userConfig with
		// the status bar off, and a gzipped screens array holding one screen numbered 2.
		AppStart.api("SetConfig", uid, "autoBackup", "Y", "userConfig", "{\"showStatusBar\":false}", "screensGZ",
				gzip(new org.json.JSONArray().put(new org.json.JSONObject().put("screenNo", 2).put("status", 2).put("data", String.format(room, "1401001"))).toString()));
		// SetScreenDeco stores screen 1 on its own, with gzipped data whose second item is
		// 1612001; with the screen from SetConfig, that makes two rooms.
		AppStart.api("SetScreenDeco", uid, "screenNo", "1", "txnoScreens", "3", "dataGZ", gzip(String.format(room, "1612001")));

		ActivityController<MainActivity> controller = AppStart.firstRun();
		MainActivity activity = controller.get();
		AppStart.signIn(activity, "amy@example.com");
		// Both the profile's room list and the shown RoomScreen's item controls must reach two, so
		// the rooms are restored and the current one is laid out.
		assertTrue("the backed-up rooms", AppStart.settle(() -> MyProfile.getRooms().getMyRoomInfos().size() == 2
				&& ((RoomScreen) activity.mainUiHandler).itemControls.size() == 2));
		// Index 1 is the second item of the room shown, whose id is the one written through
		// SetScreenDeco.
		assertEquals("1612001", ((RoomScreen) activity.mainUiHandler).itemControls.get(1).getUserItemInfo().getItemId());
		// The restored setting takes the status bar off when the home comes back.
		controller.pause().resume();
		// Masking with the flag isolates it from the other visibility bits, so the check holds
		// whatever else is set.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
}
