/*
 * Ends the delayed path by starting the SpeechManager engine with the data carried through
 * ResultDelayer's DelayedCommand, unless petControl is null.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class DelayedResultListener
		implements OnCommandCompletedListener {

	public DelayedResultListener(ResultDelayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		final SpeechManager owner = this.owner.owner;
		if (owner.petControl == null) {
			return;
		}

		// Tag 1 passes true, and any other tag passes false.
		owner.startEngine((Boolean)cmd.getData(), cmd.getTag() == 1);
	}

	public final ResultDelayer owner;

}
