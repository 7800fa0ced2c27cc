/*
 * Marks its owning picker's task as finished by clearing activeTask, then asks that picker to pick
 * and copy again.
 */
package app.launcher.task;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PendingResetListener implements OnCommandCompletedListener {
	public final RandomPhotoPicker owner;
	
	public PendingResetListener(RandomPhotoPicker owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCommandCompleted(Command cmd) {
		// Cleared before pickAndCopy runs, so that call already sees no active task.
		owner.activeTask = null;
		owner.pickAndCopy();
	}

}
