/*
 * Handles event 1053 by casting its parameter to a Folder. It then shows a new folder popup for
 * that folder through the main activity's popup controller.
 */
package app.event2;

import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.popups.FolderPopupView;

public class FolderOpenHandler extends ManagedHandler {
    @Override
    public int[] getEventIds() {
        return new int[] { 1053 };
    }

    @Override
    public void handleEvent(int eventId, Object param) {
        Folder folder = (Folder)param;
        FolderPopupView popup = new FolderPopupView(this.getAppContext(), ManagedHandler.getMainActivity().getPopupController(), folder);
        popup.show();
    }
}
