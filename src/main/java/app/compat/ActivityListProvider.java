/*
 * Wraps the LauncherApps service of the context given at creation; getInstance builds one from
 * AppBase's context on first use. resolveActivity narrows getActivityList by the intent's
 * component. startActivityForProfile launches with a plain intent for the current user and through
 * LauncherApps for other profiles. getCustomShortcutActivityList wraps each shortcut-config
 * activity in a CustomShortcutInfo.
 */
package app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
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
	/**
	 * Set once by getInstance.
	 */
	public static ActivityListProvider instance;

	public final Context context;
	public final LauncherApps launcherApps;

	public ActivityListProvider(Context context) {
		this.context = context;
		launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
	}

	public static synchronized ActivityListProvider getInstance() {
		// Synchronized, so concurrent first callers share one instance.
		if (instance == null) instance = new ActivityListProvider(AppBase.getInstance().getContext());
		return instance;
	}

	/** The launcher activities of a package, or of every package when packageName is null. */
	public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
		return launcherApps.getActivityList(packageName, user);
	}

	/** The launcher activity that the intent's component names for that user, or null. */
	public LauncherActivityInfo resolveActivity(Intent intent, UserHandle user) {
		ComponentName component = intent.getComponent();
		// The intent must name a component: its package narrows the list, then the full component
		// must match.
		for (LauncherActivityInfo info : getActivityList(component.getPackageName(), user)) {
			if (info.getComponentName().equals(component)) return info;
		}
		return null;
	}

	/**
	 * Starts a launcher activity in a new task: one of this user by its launch intent, one of
	 * another profile through LauncherApps.
	 */
	public void startActivityForProfile(ComponentName component, UserHandle user, Rect sourceBounds, Bundle options) {
		// A null user counts as the current user.
		if (user == null || user.equals(Process.myUserHandle())) {
			// An ACTION_MAIN launcher intent in a new task, with the reset-task flag applied when
			// an existing task is brought forward.
			Intent intent = Intent.makeMainActivity(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// The bounds the launch starts from, such as the tapped icon.
			intent.setSourceBounds(sourceBounds);
			context.startActivity(intent, options);
		} else {
			// LauncherApps can start activities of other profiles, which a plain intent cannot
			// reach.
			launcherApps.startMainActivity(component, user, sourceBounds, options);
		}
	}

	/** Needs API 26; older systems throw, and the caller goes on without the list. */
	public List<CustomShortcutInfo> getCustomShortcutActivityList(CustomShortcutRequest request) {
		ArrayList<CustomShortcutInfo> result = new ArrayList<CustomShortcutInfo>();
		// A null package in the request lists every package for that user.
		for (LauncherActivityInfo info : launcherApps.getShortcutConfigActivityList(request.packageName, request.user)) {
			result.add(new CustomShortcutInfo(info));
		}
		return result;
	}
}
