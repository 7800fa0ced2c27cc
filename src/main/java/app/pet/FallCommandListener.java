/*
 * Drives the step loop of a falling item. Each completed delay command is removed from the view's
 * pending list, and updateFall then moves the item and schedules the next delay.
 */
package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class FallCommandListener implements OnCommandCompletedListener {
	public final FallingItemView owner;
	
	public FallCommandListener(FallingItemView owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		FallingItemView view = owner;
		view.pendingCommands.remove(cmd);
		view.updateFall();
	}
}
