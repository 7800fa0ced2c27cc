package app.event2;

import android.content.Intent;

import app.launcher.LauncherModel;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;

public final class ActivityResultHandler extends DefaultLifecycleHandler {
    @Override
    public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Only request codes 100 and 101 go to LauncherModel and are reported handled; all others
        // return false.
        switch (requestCode) {
            case 100:
            case 101:
                LauncherModel.getInstance().onActivityResult(requestCode, resultCode, data);
                return true;
            default:
                return false;
        }
    }
}
