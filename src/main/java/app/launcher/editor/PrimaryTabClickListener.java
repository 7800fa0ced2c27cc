/*
 * Click handler that sets the host room screen's background type to 1; the clicked view is not
 * used.
 */
package app.launcher.editor;

import android.view.View;

public final class PrimaryTabClickListener implements View.OnClickListener {
    public final RoomScreen host;

    public PrimaryTabClickListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.setBackgroundType(1);
    }
}
