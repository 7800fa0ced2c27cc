/*
 * Forwards the completion of any command to the owner widget by asking it to refresh its recent
 * apps.
 */
package app.palette;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class CompletionRefreshCallback implements OnCommandCompletedListener {

	public final PaletteWidget2 owner;
	
	public CompletionRefreshCallback(PaletteWidget2 o) {
		owner = o;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		// The command result is not inspected, and 0L is passed as given.
		owner.refreshRecentApps(0L);
	}

}
