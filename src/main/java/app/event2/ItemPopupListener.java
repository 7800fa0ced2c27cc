/*
 * Forwards command 2 from the copy-item popup as a room-change event that carries the position
 * argument; other commands are ignored.
 */
package app.event2;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.UICommandListener;
import app.launcher.LauncherHelper;

public final class ItemPopupListener implements UICommandListener {
	@Override
	public void onUICommand(int commandId, Object listener, int position, int dailyCount) {
		switch (commandId) {
			case 2:
				EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHANGE_ROOM, position);
				break;
		}
	}
}
