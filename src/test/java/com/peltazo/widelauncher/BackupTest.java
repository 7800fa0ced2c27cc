package com.peltazo.widelauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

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

import app.launcher.MyProfile;

/** The backup of the screens and settings to the server: turned on in the settings, then kept up at each pause. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.StartApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BackupTest {
	/** The settings' account panel: Google sign-in with the account the setting names, then the app's login. */
	static void signIn(MainActivity activity, SettingPopup settings) throws InterruptedException {
		System.setProperty("gms.signin.account", "amy@example.com");
		settings.findViewById(ViewIds.ll_logout_panel).performClick();
		AppStart.settle(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
		shadowOf(activity).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
		assertTrue("signed in", AppStart.settle(() -> MyProfile.getInstance().hasAccount() && !MyProfile.getInstance().isOfflineMode()));
	}

	@Test
	public void autoBackupUploadsTheScreensAndAChangedSettingReachesTheServerAtThePause() throws Exception {
		ActivityController<MainActivity> home = AppStart.firstRun();
		MainActivity activity = home.get();
		SettingPopup settings = SettingsTest.openSettings(home);
		signIn(activity, settings);
		String uid = MyProfile.getInstance().getMemberUid();
		settings.findViewById(ViewIds.btn_use_auto_backup).performClick();
		// It first says that the list of installed apps goes to the server.
		assertTrue(AppStart.settle(() -> AppStart.findPopup(activity, PermissionPopup.class) != null));
		AppStart.findPopup(activity, PermissionPopup.class).binding.llOKCancel.btnOk.performClick();
		// The setting turns on once the app has the server's answer.
		assertTrue(AppStart.settle(() -> AppStart.backend.backup(uid).optBoolean("autoBackup") && app.launcher.AppPrefs.getInstance().isUseAutoBackup()));
		assertTrue(AppStart.backend.backup(uid).toString(), AppStart.backend.backup(uid).getJSONArray("screens").length() > 0);

		settings.btnMainFeatureHideBadge.performClick();
		settings.closePopupView();
		home.pause();
		assertTrue(AppStart.settle(() -> AppStart.backend.backup(uid).optString("userConfig", "").contains("\"hideBadge\":true")));
	}
}
