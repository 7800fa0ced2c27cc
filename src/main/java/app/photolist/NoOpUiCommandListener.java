/*
 * UICommandListener that ignores every UI command, for callers that need a listener but no
 * reaction.
 */
package app.photolist;

import com.qualavik.appframework.pattern.UICommandListener;

public final class NoOpUiCommandListener implements UICommandListener {
    @Override
    public void onUICommand(int commandId, Object obj, int arg1, int arg2) {
        // no operation
    }
}
