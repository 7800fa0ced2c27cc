/*
 * Wraps the host's drawBackground as a command, so it runs as this command's handleCommand.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.ThreadCommand;

public final class ReloadTask extends ThreadCommand {

	public final RoomBackgroundTask host;

	public ReloadTask(RoomBackgroundTask host) {
		this.host = host;
	}

	@Override
	public void handleCommand() {
		this.host.drawBackground();
	}
}
