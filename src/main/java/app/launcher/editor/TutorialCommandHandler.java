/*
 * Dispatches the check-all-popups event when a UI command arrives whose first int parameter is
 * 10001; the command code and the other parameters are ignored.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.UICommandListener;
import app.launcher.LauncherHelper;

/**
 * UI command listener that forwards command 10001 as an event.
 */
public final class TutorialCommandHandler implements UICommandListener {
    @Override
    public void onUICommand(int cmd, Object param1, int param2, int param3) {
        if(param2 == 10001)
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_ALL_POPUPS, null);
    }
}
