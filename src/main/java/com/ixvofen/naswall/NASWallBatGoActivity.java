/*
 * Opens a redirect target taken from the launching intent's "rurl" extra, but only once the device
 * is unlocked. onCreate reads the URL and, if the keyguard is up, registers two receivers.
 * onResume and the user-present receiver both try the launch, and the shared isLaunched flag lets
 * at most one of them start it. A screen-off broadcast sets the flag without launching and closes
 * the activity. onDestroy unregisters whichever receivers were registered.
 */
package com.ixvofen.naswall;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.net.URISyntaxException;

public final class NASWallBatGoActivity extends Activity {
	public boolean isLaunched = false;
	public String redirectUrl = "";
	public UserPresentReceiver userPresentReceiver = null;
	public ScreenOffReceiver screenOffReceiver = null;

	private Intent parseRedirectIntent(String uri) throws URISyntaxException {
		Intent intent = Intent.parseUri(uri, 0);
		intent.setSelector(null);
		// With the selector cleared and the URI-permission grant flags removed, the started intent
		// carries only what the URI names and grants no access to content this app exposes.
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		ComponentName target = intent.resolveActivity(getPackageManager());
		// A URI that resolves into this same package gives null, so callers skip the launch; an
		// unresolvable URI still returns the intent, and the throw from startActivity is caught by
		// the caller.
		if (target != null && getPackageName().equals(target.getPackageName())) {
			return null;
		}
		return intent;
	}

	public class ScreenOffReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Marks the launch as done, so a later resume or unlock does not open the redirect
			// after the screen went off.
			isLaunched = true;
			finish();
		}		
	}

	public class UserPresentReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			if (keyguardManager.inKeyguardRestrictedInputMode() == false) {
				// isLaunched is shared with onResume; whichever runs first launches, and the other
				// only finishes.
				if (isLaunched == false) {
					isLaunched = true;
					try {
						Intent redirectIntent = parseRedirectIntent(redirectUrl);
						if (redirectIntent != null) {
							startActivity(redirectIntent);
						}
					} catch (Exception e) {
						;
					}
				}
				// Finishes even if the launch was skipped or failed, but only once the keyguard is
				// gone; while still locked, the activity keeps waiting.
				finish();
			}
		}		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// getExtras() is null for an intent with no extras, so such a launch fails here; a missing
		// "rurl" key leaves a null URL, which makes parsing throw inside the caught block.
		redirectUrl = extras.getString("rurl");
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		// Receivers are needed only while locked; if already unlocked, onResume runs right after
		// and performs the launch itself.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			userPresentReceiver = new UserPresentReceiver();
			screenOffReceiver = new ScreenOffReceiver();
			registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
			registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		}

	}

	@Override
	public void onDestroy() {
		// Both receivers are null when the device was unlocked at creation, so these checks skip
		// unregistering receivers that were never registered.
		if (userPresentReceiver != null) {
			unregisterReceiver(userPresentReceiver);
			userPresentReceiver = null;
		}

		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		// While still locked, nothing happens here and the activity stays open for
		// UserPresentReceiver.
		if (keyguardManager.inKeyguardRestrictedInputMode() == false) {
			if (isLaunched == false) {
				isLaunched = true;
				try {
					Intent redirectIntent = parseRedirectIntent(redirectUrl);
					if (redirectIntent != null) {
						startActivity(redirectIntent);
					}
				} catch (Exception e) {
					;
				}
			}
			finish();
		}
	}

}
