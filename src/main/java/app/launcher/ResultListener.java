/*
 * Starts the SpeechManager engine straight from a completed command, with the same Boolean data
 * and tag handling as DelayedResultListener but no 200 ms wait.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ResultListener
		implements OnCommandCompletedListener {

	public ResultListener(SpeechManager owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		final SpeechManager owner = this.owner;
		if (owner.petControl == null) {
			return;
		}

		owner.startEngine((Boolean)cmd.getData(), cmd.getTag() == 1);
	}

	public final SpeechManager owner;

}
