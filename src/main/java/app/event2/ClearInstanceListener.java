/*
 * Listens for UI commands; command 10001 clears the static ItemMenuHandler.popup reference, and
 * every other command is ignored.
 */
package app.event2;

import com.qualavik.appframework.pattern.UICommandListener;

public final class ClearInstanceListener implements UICommandListener {
	@Override
	public void onUICommand(int commandId, Object param, int areaId, int itemId) {
		switch (commandId) {
			case 10001: {
				ItemMenuHandler.popup = null;
				break;
			}
		}
	}
}
