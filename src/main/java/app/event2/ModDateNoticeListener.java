/*
 * Forwards UI commands, such as those from the room screen view. Command 10001 dispatches the
 * new-date-updated event, and command 2 switches to the room number given in param0.
 */
package app.event2;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.UICommandListener;
import app.launcher.LauncherHelper;

public final class ModDateNoticeListener implements UICommandListener {
	public ModDateNoticeListener() {
	}

	@Override
	public void onUICommand(int cmd, Object data, int param0, int param1) {
        if (cmd == 10001) {
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NEW_DATE_UPDATED, "notice_mod_date");
		} else if (cmd == 2) {

			RoomSwitchHandler.switchRoom(param0);
		}
	}
}
