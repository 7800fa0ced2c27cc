/*
 * Routes activity results for the two app widget request codes, bind and configure, to the
 * launcher model and reports them as handled. Any other request code returns false and is left
 * unhandled.
 */
package app.event2;

import android.content.Intent;

import app.launcher.LauncherModel;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;
import app.launcher.LauncherHelper;

public final class ActivityResultHandler extends DefaultLifecycleHandler {
    @Override
    public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LauncherHelper.REQ_APP_WIDGET_BIND:
            case LauncherHelper.REQ_CONFIGURE_APP_WIDGET:
                LauncherModel.getInstance().onActivityResult(requestCode, resultCode, data);
                return true;
            default:
                return false;
        }
    }
}
