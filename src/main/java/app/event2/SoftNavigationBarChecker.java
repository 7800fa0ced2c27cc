/*
 * Timer completion that re-measures the soft navigation bar and pads the owner's root view and
 * palette panel by its height. The height is 0 when there is no soft bar or in landscape mode.
 * While owner.checkCount is positive it decrements the count and schedules another check 500 ms
 * later, so a count of 3 gives three more checks.
 */
package app.event2;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.ui.AppLogger;

public final class SoftNavigationBarChecker implements OnCommandCompletedListener {
    public final MainMenuPolicy owner;
    public  SoftNavigationBarChecker(MainMenuPolicy owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        View rootView = owner.rootView;
        // With no root view the chain stops here, and no further timer is scheduled.
        if (rootView == null)  return;

        int softNavigationBarHeight = 0;
        if (LauncherHelper.hasSoftNavigationBar() && !AppPrefs.getInstance().isLandscapeMode())
            softNavigationBarHeight = LauncherHelper.getSoftNavigationBarHeight();
        if (AppLogger.canLog)
            AppLogger.writeLog("checkSoftNavigationBar : "+softNavigationBarHeight);
        // Padding is applied only when the height differs from the last stored value.
        if (owner.softNavigationBarHeight != softNavigationBarHeight) {
            owner.softNavigationBarHeight = softNavigationBarHeight;
            rootView.setPadding(0, 0, 0, softNavigationBarHeight);
            owner.palettePanel.setPadding (0, 0, 0, softNavigationBarHeight);
        }
        if (owner.checkCount > 0) {
            owner.checkCount--;
            owner.addManagedTimer(500, 1324, null, new SoftNavigationBarChecker(owner));
        }
    }
}
