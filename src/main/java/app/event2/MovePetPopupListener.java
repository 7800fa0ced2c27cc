/*
 * Forwards command 2 from the pet room popup as an EVTID_CHANGE_ROOM event with the position
 * argument and ignores every other command.
 */
package app.event2;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.UICommandListener;
import app.launcher.LauncherHelper;

public final class MovePetPopupListener implements UICommandListener {
	@Override
	public void onUICommand(int commandId, Object listener, int position, int dailyCount) {
		switch (commandId) {
			case 2: {
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHANGE_ROOM,  position);
				break;
			}
		}
	}
}
