/*
 * When the observed command completes, clears the host's pendingCommand and passes the finished
 * command to the host's failFromCommand.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class TaskResultListener implements OnCommandCompletedListener {

	public final RoomBackgroundTask host;

	public TaskResultListener(RoomBackgroundTask host) {
		this.host = host;
	}

	@Override
	public void onCommandCompleted(Command command) {
		this.host.pendingCommand = null;
		this.host.failFromCommand(command);
	}
}
