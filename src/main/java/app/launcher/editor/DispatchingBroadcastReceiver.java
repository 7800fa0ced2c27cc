/*
 * Turns any received broadcast into an EVTID_CHECK_STATUS_COLOR event with no payload; neither the
 * intent nor its action is inspected.
 */
package app.launcher.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public final class DispatchingBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CHECK_STATUS_COLOR, null);
    }
}
