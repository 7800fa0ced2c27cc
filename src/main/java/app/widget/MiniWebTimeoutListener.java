/*
 * Handles expiry of the MiniWeb load timeout: it logs when logging is enabled, clears the owner's
 * timer reference, removes the timer from the command list, stops the web view loading and shows
 * the failure view.
 */
package app.widget;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.ui.AppLogger;

public final class MiniWebTimeoutListener implements OnCommandCompletedListener {
    public final MiniWebControl owner;

    public MiniWebTimeoutListener(MiniWebControl owner) { this.owner = owner; }

    @Override
    public void onCommandCompleted(Command sender) {
        if (AppLogger.canLog)
            AppLogger.writeLog("MiniWeb : timeout");
        owner.timeoutTimer = null;
        owner.commands.remove(sender);
        owner.webView.stopLoading();
        owner.showFailedUI();
    }
}
