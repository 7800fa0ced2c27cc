/*
 * For events 1147 and 1182 alike, applies the status bar preference to the main window. It sets or
 * clears the fullscreen system UI flag on the decor view.
 */
package app.event2;

import android.view.View;

import app.launcher.AppPrefs;

import com.qualavik.appframework.base.AppBaseActivity;

public class StatusBarToggleHandler extends ManagedHandler {
    @Override
    public int[] getEventIds() {
        return new int[] { 1147, 1182 };
    }

    @Override
    public void handleEvent(int eventId, Object param) {
        final AppBaseActivity activity = ManagedHandler.getMainActivity();
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        // Only the fullscreen bit is changed, so any other visibility flags already set on the
        // decor view are kept as they are.
        int modeCode = decorView.getSystemUiVisibility();
        if (AppPrefs.getInstance().isShowStatusBar()) {
            modeCode &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            modeCode |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        decorView.setSystemUiVisibility(modeCode);
    }

}
