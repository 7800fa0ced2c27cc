/*
 * Switches the current room and tells the launcher what to rebuild, and opens the room screen
 * view. switchRoom compares the launcher type and the icon pack before and after setting the room
 * number, then dispatches events for whichever changed. When the icon pack changed, it also swaps
 * the IconCache pack and clears the async icon cache. Event 1080 calls it with an Integer room
 * number, and event 1199 shows a RoomScreenView.
 */
package app.event2;

import android.view.View;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.IconPackRenderer;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;
import com.peltazo.widelauncher.popups.RoomScreenView;
import com.qualavik.appframework.base.AppBaseActivity;
import app.launcher.AppPrefs;
import app.launcher.IconCache;
import app.launcher.AsyncIconCache;
import app.launcher.MyProfile;
import app.state.AppStateStore;
import app.launcher.LauncherHelper;

public class RoomSwitchHandler extends ManagedHandler {
    
    @Override
    public int[] getEventIds() {
        return new int[] { 1080, 1199 };
    }
    
    public static void switchRoom(int roomNo) {
        // These values are read before the room changes and read again after it. A difference in
        // the tile-base setting means the new room uses the other launcher type.
        boolean isTileBase = AppPrefs.getInstance().isTileBase();
        String iconPack = MyProfile.getRooms().getCurrentRoomInfo().getIconPack();
        
        MyProfile.getRooms().setCurrentRoomNo(roomNo);
        boolean isTileBase2 = AppPrefs.getInstance().isTileBase();
        if (isTileBase2 != isTileBase) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LAUNCHER_TYPE_CHANGED, null);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, Boolean.TRUE);
        } else if (!isTileBase2) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_RELOAD_CURRENT_SCREEN, null);
        }

        String iconPack2 = MyProfile.getRooms().getCurrentRoomInfo().getIconPack();
        // This is a null-aware inequality: null to "a" and "a" to null both count as a change, but
        // null to null does not.
        if ((iconPack != null && !iconPack.equals(iconPack2)) || (iconPack == null && iconPack2 != null)) {
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, Boolean.FALSE);
            if (iconPack2 == null) {
                IconCache.getInstance().setIconPack(null);
            } else {
                IconPackRenderer renderer = new IconPackRenderer(iconPack2);
                // A renderer that is not operational falls back to no icon pack, the same as a
                // null pack name.
                if (renderer.isOperational()) {
                    IconCache.getInstance().setIconPack(renderer);
                } else {
                    IconCache.getInstance().setIconPack(null);
                }
            }
            AsyncIconCache.getInstance().clearAll();
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_PACK_CHANGED, null);
        }
    }
    
    @Override
    public void handleEvent(int evtId, Object data) {
        if (evtId == 1080) {
            Integer targetRoomNo = (Integer)data;
            switchRoom(targetRoomNo);
        } else if (evtId == 1199) {
            View swipeUpLayout = (View)AppStateStore.getInstance().getValue("swipeUpLayout");
            // Nothing happens until the swipe layout is stored and has been laid out.
            if (swipeUpLayout == null || swipeUpLayout.getWidth() == 0)
                return;
            UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();

            AppBaseActivity mainActivity = getMainActivity();
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_MAIN_MENU_VISIBLE, Boolean.TRUE);
            RoomScreenView roomView = new RoomScreenView(getAppContext(), mainActivity.getPopupController(), roomInfo.getRoomNo());
            roomView.setUiCommandListener(new ModDateNoticeListener());
            roomView.show();            
        } 
    }
}
