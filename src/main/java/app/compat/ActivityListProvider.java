package app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import com.qualavik.appframework.base.AppBase;

import java.util.ArrayList;
import java.util.List;

import app.shortcut.CustomShortcutInfo;

/**
 * The launcher activities of every user profile through android.content.pm.LauncherApps: list,
 * resolve and start them, and list the shortcut-config activities.
 */
public final class ActivityListProvider {
	public static ActivityListProvider instance;

	public final LauncherApps launcherApps;

	public ActivityListProvider(Context context) {
		launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
	}

	public static synchronized ActivityListProvider getInstance() {
		if (instance == null) instance = new ActivityListProvider(AppBase.getInstance().getContext());
		return instance;
	}

	/** The launcher activities of a package, or of every package when packageName is null. */
	public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
		return launcherApps.getActivityList(packageName, user);
	}

	/** null when the intent names no launcher activity of that user. */
	public LauncherActivityInfo resolveActivity(Intent intent, UserHandle user) {
		return launcherApps.resolveActivity(intent, user);
	}

	public void startActivityForProfile(ComponentName component, UserHandle user, Rect sourceBounds, Bundle options) {
		launcherApps.startMainActivity(component, user, sourceBounds, options);
	}

	/** Needs API 26; older systems throw, and the caller goes on without the list. */
	public List<CustomShortcutInfo> getCustomShortcutActivityList(CustomShortcutRequest request) {
		ArrayList<CustomShortcutInfo> result = new ArrayList<CustomShortcutInfo>();
		for (LauncherActivityInfo info : launcherApps.getShortcutConfigActivityList(request.packageName, request.user)) {
			result.add(new CustomShortcutInfo(info));
		}
		return result;
	}
}
