/*
 * Finishes the owner's refresh: it clears refreshTask, then lays out an existing palette again or
 * builds the palette when it is absent.
 */
package app.palette;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RefreshCallback implements OnCommandCompletedListener {

	public final PaletteWidget2 owner;
	
	public RefreshCallback(PaletteWidget2 o) {
		owner = o;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		owner.refreshTask = null;
		
		// Any Throwable from either call is caught and ignored, and refreshTask stays cleared.
		try {
			if (owner.palette != null) {
				owner.relayoutPalette();
			} else
				owner.initPalette();
		} catch (Throwable err) {
		}
	}

}
