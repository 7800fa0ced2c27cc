/*
 * Click handler that sets the host room screen's background type to 0, whatever view was clicked.
 */
package app.launcher.editor;

import android.view.View;

public final class SecondaryTabClickListener implements View.OnClickListener {
    public final RoomScreen host;

    public SecondaryTabClickListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.setBackgroundType(0);
    }
}
