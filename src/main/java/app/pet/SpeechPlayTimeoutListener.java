/*
 * Completion listener that calls hide() on its SpeechPlayView; SpeechPlayView attaches it to its
 * 5000 delay timer.
 */
package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SpeechPlayTimeoutListener implements OnCommandCompletedListener {
	public final SpeechPlayView view;

	public SpeechPlayTimeoutListener(SpeechPlayView view) {
		this.view = view;
	}

	@Override
	public void onCommandCompleted(Command command) {
		view.hide();
	}
}
