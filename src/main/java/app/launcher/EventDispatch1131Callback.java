/*
 * Completion listener that dispatches EVTID_NOTI_SERVICE_STARTED with no payload when the command
 * it is attached to finishes.
 */
package app.launcher;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class EventDispatch1131Callback implements OnCommandCompletedListener {
    @Override
    public void onCommandCompleted(Command cmd) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_NOTI_SERVICE_STARTED, null);
    }
}
