/*
 * Applies slider moves to the current room's IconTrans value: it stores the progress, marks the
 * room info dirty and sets the owner's roomsDirty, then dispatches EVTID_ICON_TRANS_CHANGED with
 * the raw progress.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.controls.SliderView;

import app.launcher.MyProfile;
import app.launcher.ui.SliderProgressListener;
import app.launcher.LauncherHelper;

public final class IconTransSliderListener implements SliderProgressListener {
    public final IconPackPopup2.SettingsViewHolder handler;

    public IconTransSliderListener(IconPackPopup2.SettingsViewHolder handler) {
        this.handler = handler;
    }

    @Override
    public void onSlideViewProgressChanged(SliderView sv, float progress) {
        MyProfile.getRooms().getCurrentRoomInfo().setIconTrans(progress);
        MyProfile.getRooms().getCurrentRoomInfo().setDirty();
        handler.owner.roomsDirty = true;

        // Reads the value back through getIconTrans rather than reusing progress, so if
        // setIconTrans adjusts it the slider shows the stored value.
        handler.binding.svIconTrans.setProgress(MyProfile.getRooms().getCurrentRoomInfo().getIconTrans(), false);
        // 변경된 값으로 아이콘 업데이트
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_ICON_TRANS_CHANGED, progress);
    }
}
