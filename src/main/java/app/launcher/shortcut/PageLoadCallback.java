/*
 * Completion listener for the delayed command from PageLauncherView.delayOffscreenLimit: it clears
 * the owner's pending reference and raises the pager's offscreen page limit from 1 to 5.
 */
package app.launcher.shortcut;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class PageLoadCallback implements OnCommandCompletedListener {
    public final PageLauncherView owner;

    public PageLoadCallback(PageLauncherView view) {
        owner = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.pendingCommand = null;
        owner.viewPager.setOffscreenPageLimit(5);
    }
}
