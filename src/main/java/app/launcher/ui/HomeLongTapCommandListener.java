/*
 * Runs when the home long-tap timer completes. It clears that timer and cancels the others, then
 * runs the action configured for a long tap, if there is one.
 */
package app.launcher.ui;

import app.launcher.AppPrefs;
import app.launcher.GestureType;
import app.launcher.LauncherHelper;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.TileModeViewPager;

public final class HomeLongTapCommandListener implements OnCommandCompletedListener {
    public final TileModeViewPager pager;

    public HomeLongTapCommandListener(TileModeViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onCommandCompleted(Command command) {
        TileModeViewPager pager = this.pager;
        // This timer has already fired, so its reference is dropped before the remaining timers
        // are cancelled.
        pager.downTimer = null;
        pager.cancelTimers();
        String action = AppPrefs.getInstance().getHomeTouchAction(GestureType.LongTap);
        // With no action configured for LongTap, nothing more happens: no vibration and no event.
        if (action == null)
            return;
        LauncherHelper.uiVibration();
        // The action string is handed on as the event payload, so that the action is carried out
        // elsewhere.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, action);
    }
}
