/*
 * Builds the loader's uncategorizedPackages list from its copied activities, keeping the package
 * of every activity that has no cached category.
 */
package app.launcher.task;

import android.content.pm.LauncherActivityInfo;

import app.launcher.AppCategoryCache;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.ArrayList;

/**
 * 캐시에 없는 앱 패키지 목록을 수집하는 스레드 태스크.
 */
public final class UncategorizedAppCollector extends ThreadCommand {

	public final AppCategoryLoader host;

	public UncategorizedAppCollector(AppCategoryLoader host) {
		this.host = host;
	}

	@Override
	public void handleCommand() {
		// A fresh list replaces any earlier one, so the loader sees only this run's results.
		host.uncategorizedPackages = new ArrayList();
		AppCategoryCache appCategoryCache = AppCategoryCache.getInstance();
		ArrayList installedActivities = host.installedActivities;
		int activityCount = installedActivities.size();

		int activityIndex = 0;
		while (activityIndex < activityCount ) {
			// The index advances before the cancel check; a cancel stops the scan and leaves a
			// partial list.
			LauncherActivityInfo activityInfo = (LauncherActivityInfo) installedActivities.get(activityIndex++);
			if ( isCancelled())
				break;

			String packageName = activityInfo.getComponentName().getPackageName();
			String category = appCategoryCache.getCachedAppCategory(packageName);
			if ( category != null )
				continue;

			// A package is added once for each of its uncached activities.
			host.uncategorizedPackages.add(packageName);
		}
	}
}
