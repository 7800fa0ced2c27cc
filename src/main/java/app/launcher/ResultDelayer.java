/*
 * Holds a command result back before the engine starts. It copies the finished command's data and
 * tag into a new DelayedCommand whose completion goes to DelayedResultListener.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Re-delivers a command result after a 200 ms delay.
 */
public final class ResultDelayer
		implements OnCommandCompletedListener {

	public ResultDelayer(SpeechManager owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command command) {
		// A null petControl drops the result before any delay is scheduled.
		if (this.owner.petControl == null) {
			return;
		}

		DelayedCommand result = new DelayedCommand(200L);
		result.setData(command.getData());
		result.setTag(command.getTag());
		result.setOnCommandResult(new DelayedResultListener(this));
		result.execute();
	}

	public final SpeechManager owner;

}
