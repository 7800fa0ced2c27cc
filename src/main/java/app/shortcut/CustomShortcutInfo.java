/*
 * Wraps the LauncherActivityInfo of a shortcut-config activity: it passes through the component,
 * user and label, turns the icon into a bitmap, and starts the activity for a result by one of two
 * paths.
 */
package app.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * An app's shortcut-config activity (ACTION_CREATE_SHORTCUT), offered in the widget list as a
 * shortcut maker. Started for a result, it hands back the shortcut to place.
 */
public final class CustomShortcutInfo {
	public final LauncherActivityInfo activityInfo;

	public CustomShortcutInfo(LauncherActivityInfo info) {
		activityInfo = info;
	}

	public ComponentName getComponent() {
		return activityInfo.getComponentName();
	}

	public UserHandle getUser() {
		return activityInfo.getUser();
	}

	public CharSequence getLabel() {
		return activityInfo.getLabel();
	}

	/** The activity's icon at full resolution, drawn into a bitmap. */
	public Bitmap getFullResIcon(PackageManager packageManager) {
		Drawable icon = activityInfo.getIcon(0);
		// Falls back to the system's default activity icon when the activity has none.
		if (icon == null) icon = packageManager.getDefaultActivityIcon();
		// A bitmap drawable hands back its own bitmap instead of a new one.
		if (icon instanceof BitmapDrawable) return ((BitmapDrawable) icon).getBitmap();
		// Clamped to at least 1 because drawables without an intrinsic size report -1, and
		// createBitmap rejects sizes below 1.
		int w = Math.max(1, icon.getIntrinsicWidth()), h = Math.max(1, icon.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, w, h);
		icon.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Starts the config activity for a result: through LauncherApps when this app is the default
	 * home, else by its explicit ACTION_CREATE_SHORTCUT intent. false when neither starts.
	 */
	public boolean startConfigActivity(Activity activity, int requestCode) {
		try {
			// The LauncherApps path throws unless this app is the default home, or when the
			// platform lacks the call; any Throwable here falls through to the plain intent.
			LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
			activity.startIntentSenderForResult(launcherApps.getShortcutConfigActivityIntent(activityInfo), requestCode, null, 0, 0, 0);
			return true;
		} catch (Throwable e) {
		}
		try {
			// The explicit component skips any chooser; a missing activity or a refused start
			// returns false.
			activity.startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(getComponent()), requestCode);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
