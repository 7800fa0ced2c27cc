/*
 * Runs when the pager's double-tap timer completes. It drops that timer's reference and then
 * cancels the pager's timers.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.TileModeViewPager;

public final class PagerResetCommandListener implements OnCommandCompletedListener {
    public final TileModeViewPager pager;

    public PagerResetCommandListener(TileModeViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onCommandCompleted(Command command) {
        TileModeViewPager pager = this.pager;
        // This timer has already fired; it is cleared before the remaining timers are cancelled.
        pager.doubleTapTimer = null;
        pager.cancelTimers();
    }
}
