/*
 * On tablet or foldable displays, sets the main activity's requested orientation once during init,
 * following the allow-landscape preference. Its event handler does nothing.
 */
package app.event2;

import android.content.pm.ActivityInfo;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;

public class OrientationHandler extends ManagedHandler {
    @Override
    public int[] getEventIds() {
        return new int[] { 1173 };
    }
    
    @Override
    public void handleEvent(int evtId, Object data) {
    }
    
    @Override
    public void init() {
        super.init();
        // Other displays keep whatever orientation the activity already requests. FULL_USER lets
        // the sensor rotate the screen within the user's rotation lock.
        if (LauncherHelper.isTabletDisplay() || LauncherHelper.isFoldableDisplay()) {
            try {
                if (AppPrefs.getInstance().isAllowLandscape()) {
                    getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                } else {
                    getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } catch(Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
