/*
 * Hands a finished app-list load to LauncherModel.updateAppList, casting the completed command, so
 * it must be registered only on LoadAppListCommand instances.
 */
package app.launcher.task;

import app.launcher.LauncherModel;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class AppListUpdateListener implements OnCommandCompletedListener {

    @Override
    public void onCommandCompleted(Command cmd) {
        LoadAppListCommand loadCommand = (LoadAppListCommand)cmd;

        LauncherModel.getInstance().updateAppList(loadCommand);
    }
}
