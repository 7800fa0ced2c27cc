/*
 * Turns an overscroll past either end of the home pager into an EVTID_EXEC_ACTION event. The left
 * end requests the notification action and the right end the daily log, each as an action URI.
 */
package app.launcher.editor;

import android.net.Uri;

import app.launcher.ui.OverScrollListener;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.controls.HackyViewPager;
import app.launcher.LauncherHelper;

public final class OverScrollNotificationListener implements OverScrollListener {
    public final TileHomeFragment owner;

    public OverScrollNotificationListener(TileHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onOverScroll(HackyViewPager pager, boolean isLeft) {
        if (isLeft) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=notification"));
        } else {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=dailylog"));
        }
        // Whichever side fired, the swipe in progress is stopped after the event is sent.
        owner.swipeLayout.stopSwipe(false, false);
    }
}
