/*
 * Command listener that turns an external badge broadcast into per-shortcut badge counts; the
 * command must carry a String package as its data and the count as its int tag.
 */
package app.receiver;

import android.content.pm.LauncherActivityInfo;
import android.os.Process;

import app.launcher.BadgeManager;
import app.launcher.LauncherModel;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.launcher.object.ShortCut;

/**
 * Applies a badge count that another app broadcast (AppBadgeReceiver: the package as the
 * command's data, the count as its tag) to every launcher activity of that package.
 */
public final class BadgeCountUpdater implements OnCommandCompletedListener {
	@Override
	public void onCommandCompleted(Command cmd) {
		String packageName = (String) cmd.getData();
		int count = cmd.getTag();
		// Only activities under this process's own user profile are matched, and a package without
		// launcher activities changes nothing.
		for (LauncherActivityInfo info : LauncherModel.getInstance().findLauncherActivityInfoListWithPackageName(packageName, Process.myUserHandle())) {
			BadgeManager.getInstance().setBadgeCount(ShortCut.getKey(info), count);
		}
	}
}
