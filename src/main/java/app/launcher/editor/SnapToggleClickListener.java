/*
 * Flips the host's snapGridEnabled flag, stores it in shared preferences under "app.snap.grid" and
 * marks the snap button selected to match.
 */
package app.launcher.editor;

import android.view.View;

import app.ui.SharedPrefs;

import com.peltazo.widelauncher.ViewIds;

/**
 * 아이템을 고정위치에 snap 방식으로 배치할 것인지, 자유로운 위치에 배치할 것인지 선택
 */
public final class SnapToggleClickListener implements View.OnClickListener {
    public final RoomScreen host;

    public SnapToggleClickListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        RoomScreen self = this.host;
        self.snapGridEnabled = !self.snapGridEnabled;
        SharedPrefs.setBoolValue(self.getContext(), "app.snap.grid", self.snapGridEnabled);

        // snap 버튼 선택 표시
        View btnTag = self.editOverlay.findViewById(ViewIds.btn_snap_toggle);
        btnTag.setSelected(self.snapGridEnabled);

        // The item popup is shown again so it reflects the new snap setting, but only when both a
        // selection view and a selected view exist.
        if (self.selectionView != null && self.selectedView != null) {
            self.showItemPopup(self.selectedView);
        }
    }
}
