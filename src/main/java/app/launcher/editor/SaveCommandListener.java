/*
 * On command 10001, it clears the host's item popup, marks the current room dirty and saves the
 * rooms from MyProfile to a file; other commands are ignored.
 */
package app.launcher.editor;

import app.launcher.MyProfile;
import com.qualavik.appframework.pattern.UICommandListener;

public final class SaveCommandListener implements UICommandListener {
    public final RoomScreen host;

    public SaveCommandListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onUICommand(int i, Object o, int i1, int i2) {
        if (i == 10001) {
            host.itemPopup = null;
            host.currentRoom.setDirty();
            MyProfile.getRooms().saveToFile(host.getContext());
        }
    }
}
