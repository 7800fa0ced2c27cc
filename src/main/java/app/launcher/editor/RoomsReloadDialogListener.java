package app.launcher.editor;

import android.content.DialogInterface;

import app.home.PersistentSection;
import app.launcher.MyProfile;

/**
 * 다이얼로그 버튼 클릭 시 방 정보를 파일에서 다시 읽고 편집 종료
 */
public final class RoomsReloadDialogListener implements DialogInterface.OnClickListener {
    public final RoomScreen host;

    public RoomsReloadDialogListener(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int idx) {
        // Reload the rooms from file before stopEdit, so editing ends on the data last saved.
        PersistentSection rooms = MyProfile.getRooms();
        rooms.loadFromFile(host.getContext());
        host.stopEdit();
    }
}
