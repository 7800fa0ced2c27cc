/*
 * Completion listener that dispatches event 1132 with null data when its command finishes; the
 * command's result is ignored.
 */
package app.launcher;

import com.qualavik.appframework.pattern.EventDispatcher;

public final class EventDispatch1132Callback implements com.qualavik.appframework.pattern.OnCommandCompletedListener {
    @Override
    public final void onCommandCompleted(com.qualavik.appframework.pattern.Command cmd) {
        EventDispatcher.getInstance().dispatchEvent(
                1132, null);
    }
}
