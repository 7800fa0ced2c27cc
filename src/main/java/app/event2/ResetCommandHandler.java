/*
 * On event 1141, starts a fresh UnusedImageCleanupTask, cancelling any earlier one still pending.
 * The task is tracked in pendingCommand, which ClearRequestListener clears on completion.
 */
package app.event2;

import app.launcher.task.UnusedImageCleanupTask;
import com.qualavik.appframework.pattern.ThreadCommand;

public class ResetCommandHandler extends ManagedHandler {

	@Override
	public int[] getEventIds() {
		return new int[] { 1141 };
	}

	public UnusedImageCleanupTask pendingCommand;
	@Override
	public void handleEvent(int evtId, Object data) {
		ThreadCommand tc = pendingCommand;
		if (tc != null) {
			tc.cancel();
			pendingCommand = null;
		}
		tc = new UnusedImageCleanupTask();
		tc.setOnCommandResult(new ClearRequestListener(this));
		pendingCommand = (UnusedImageCleanupTask)tc;
		
		tc.execute();
	}
}
