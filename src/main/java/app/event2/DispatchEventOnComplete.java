/*
 * Completion listener that, whenever its command finishes, broadcasts the focus-folder-edit event
 * through the shared EventDispatcher with no parameter object.
 */
package app.event2;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import app.launcher.LauncherHelper;

public final class DispatchEventOnComplete implements OnCommandCompletedListener {
    @Override
    public void onCommandCompleted(Command command) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FOCUS_FOLDER_EDIT, null);
    }
}
