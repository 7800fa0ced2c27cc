/*
 * When the retry delay completes, starts a new Disabled-mode reload with one retry fewer, whose
 * result goes to AppListUpdateListener.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class AppListRetryListener implements OnCommandCompletedListener {

    public final LoadAppListCommand loadCommand;

    public AppListRetryListener(LoadAppListCommand loadCommand) {
        this.loadCommand = loadCommand;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        LoadAppListCommand reloadCommand = new LoadAppListCommand(AppListCommandType.Disabled);
        // From a Mount command at 10 this gives 9, then 8, down to 0, where Fire stops scheduling.
        reloadCommand.retryCount = loadCommand.retryCount - 1;
        reloadCommand.setOnCommandResult(new AppListUpdateListener());
        reloadCommand.execute();
    }
}
