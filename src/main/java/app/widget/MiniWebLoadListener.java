/*
 * Runs when a delayed load command for MiniWebControl completes. Unless a load is already in
 * progress, it shows a loading message, loads the URL carried as the command's data, and starts a
 * 15-second timeout that is handled by MiniWebTimeoutListener.
 */
package app.widget;

import android.view.View;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

import app.ui.AppLogger;

public final class MiniWebLoadListener implements OnCommandCompletedListener {
    public final MiniWebControl owner;

    public MiniWebLoadListener(MiniWebControl owner) { this.owner = owner; }

    @Override
    public void onCommandCompleted(Command sender) {
        owner.commands.remove(sender);

        // The loading flag stops overlapping commands from starting a second load and a second
        // timeout.
        if (!owner.loading) {
            owner.loading = true;
            owner.binding.tvEmpty.setText(AppBase.getInstance().getString(StringResourceIds.loading_site));
            owner.binding.tvEmpty.setVisibility(View.VISIBLE);

            String sUrl = (String)sender.getData();
            if (AppLogger.canLog)
                AppLogger.writeLog("MiniWeb : loadUrl - " + sUrl);
            owner.webView.loadUrl(sUrl);

            if (AppLogger.canLog)
                AppLogger.writeLog("MiniWeb : startTimeoutTimer");
            owner.timeoutTimer = new DelayedCommand(15000);
            // The timer is held in both timeoutTimer and commands, and MiniWebTimeoutListener
            // removes it from both.
            owner.commands.add(owner.timeoutTimer);
            owner.timeoutTimer.setOnCommandResult(new MiniWebTimeoutListener(owner));
            owner.timeoutTimer.execute();
        }
    }
}
