/*
 * Detects a double tap by arming a managed timer tagged 3000 on the first click. A second click
 * while that timer still exists removes it and reports the double tap to the host with true.
 */
package app.launcher.editor;

import android.view.View;
import android.view.ViewConfiguration;

public final class DoubleTapClickListener implements View.OnClickListener {
    public final RoomScreen host;

    public DoubleTapClickListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        RoomScreen host = this.host;
        if (host.findManagedCommand(3000) != null) {
            host.removeManagedCommandWithTag(3000);
            host.handleHomeDoubleTap(true);
        } else {
            host.addManagedTimer(ViewConfiguration.getDoubleTapTimeout(), 3000,
                    null, new EditModeCompletionListener(this));
        }
    }
}
