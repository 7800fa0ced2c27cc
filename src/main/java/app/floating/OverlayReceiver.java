/*
 * Broadcast receiver that ignores the intent's contents and has its QuickActionView recompute its
 * parent size on every broadcast it receives.
 */
package app.floating;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class OverlayReceiver extends BroadcastReceiver {
    public final QuickActionView controller;

    public OverlayReceiver(QuickActionView ctrl) {
        controller = ctrl;
    }

    public void onReceive(Context context, Intent intent) {
        controller.updateParentSize();
    }
}
