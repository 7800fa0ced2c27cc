/*
 * When the observed command completes, clears the host's pendingCommand and then runs the host's
 * handleCommand again.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ReloadListener implements OnCommandCompletedListener {

	public final RoomBackgroundTask host;

	public ReloadListener(RoomBackgroundTask host) {
		this.host = host;
	}

	@Override
	public void onCommandCompleted(Command command) {
		this.host.pendingCommand = null;
		this.host.handleCommand();
	}
}
