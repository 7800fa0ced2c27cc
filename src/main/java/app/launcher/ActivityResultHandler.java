/*
 * Handles activity results for the screen recorder. A result from the overlay-permission screen
 * opens or closes the recorder, depending on whether overlays may now be drawn. A result from the
 * media-projection consent keeps the returned intent on the recorder and starts the floating
 * service. Both of these request codes count as handled, and any other code returns false.
 */
package app.launcher;

import android.content.Intent;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;

import app.floating.FloatingService;
import app.ui.AppUtils;

public final class ActivityResultHandler extends DefaultLifecycleHandler {

    public final ScreenRecorder owner;

    public ActivityResultHandler(ScreenRecorder screenRecorder) {
        super();
        owner = screenRecorder;
    }

    @Override
    public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LauncherHelper.REQ_OVERLAY_SETTING:
                if (AppUtils.checkCanDrawOverlays(activity))
                    owner.open();
                else
                    owner.close();
                return true;
            case LauncherHelper.REQ_MEDIA_PROJECTION:
                // -1 is Activity.RESULT_OK. On a cancel the intent is dropped, but the result is
                // still reported as handled.
                if (resultCode == -1) {
                    owner.projectionIntent = data;
                    FloatingService.startService(owner.activity);
                    return true;
                }
                return true;
        }
        return false;
    }
}
