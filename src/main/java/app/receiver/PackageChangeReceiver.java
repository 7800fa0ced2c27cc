/*
 * Maps package broadcasts onto LauncherModel calls, taking the package name from the intent's
 * package URI.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.launcher.LauncherModel;

/**
 * Keeps the app list in step with installs, updates and removals of other apps: an added package
 * is read into the model, a replaced one is read again, a fully removed one leaves it (with its
 * shortcuts). MyApplication.setPackageReceiverEnabled registers it.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Uri data = intent.getData();
		// Intents without data or without a scheme-specific part carry no package name and are
		// dropped.
		String packageName = data != null ? data.getSchemeSpecificPart() : null;
		if (packageName == null) return;
		String action = intent.getAction();
		// Any other action, including a removal that is not full, is ignored.
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			LauncherModel.getInstance().checkAddedApps(packageName, null);
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			LauncherModel.getInstance().checkUpdatedApps(packageName, null);
		} else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
			LauncherModel.getInstance().checkUninstalledApps(packageName);
		}
	}
}
