/*
 * Handles the photo menu choice for the editor's selected view, read from host.selectedView at
 * click time. Choice 0 opens the album picker sized to the view's on-screen size. Any other choice
 * strips "url" either from an item view's user info or from a palette control's params, then
 * refreshes the view and saves the room.
 */
package app.launcher.editor;

import android.content.DialogInterface;
import android.view.View;

import app.launcher.palette.BasePaletteView;
import app.photolist.PhotoSourceType;

import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.pet.view.ItemControl;

import gesture.ViewPointUtils;
import app.launcher.LauncherHelper;

/**
 * 선택된 뷰의 사진 메뉴 선택 콜백.
 * 0: 앨범 선택 화면을 열어 사진 선택
 * 그 외: 선택된 뷰의 데이터에서 사진 Url 항목 삭제 및 갱신
 */
public final class ImageRemoveDialogListener implements DialogInterface.OnClickListener {
    public final EditItemListener owner;

    public ImageRemoveDialogListener(EditItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoomScreen host = this.owner.host;

        View srcView = host.selectedView;
        // With no selected view the choice is ignored, since both branches need it.
        if (srcView == null) {
            return;
        }
        if (which == 0) {
            // 앨범에서 사진 선택
            float scale = ViewPointUtils.getRealViewScale(srcView);
            // The pixel size is multiplied by the view's real scale so the picker gets the size as
            // shown; e.g. a 200x100 view at scale 1.5 requests 300x150.
            int w = (int) (scale * host.selectedView.getWidth());
            int h = (int) (scale * host.selectedView.getHeight());
            host.openPhotoSelector(LauncherHelper.REQ_PICK_PHOTO, PhotoSourceType.Album, w, h);

        } else { // delete
            ItemControl iv = null;
            // 선택된 뷰를 아이템뷰 타입으로 변환
            if (srcView instanceof ItemControl) {
                iv = (ItemControl) srcView;
            }

            // ItemControl views keep the photo in their user item info, and applyItemData redraws
            // them from it.
            if (iv != null) {
                // 아이템뷰의 그림 삭제
                iv.getUserItemInfo().removeItemData("url");
                iv.applyItemData();
                host.saveRoomIfNeeded();

            } else {
                // Any view that is not an ItemControl must be a BasePaletteView whose palette
                // object is a Control, or these casts throw ClassCastException.
                BasePaletteView pv = (BasePaletteView) srcView;
                Control control = ((Control)pv.getPaletteObject());
                control.getParam().remove("url");
                // The change is announced on the palette object after the param is edited, and
                // only then is the room saved if needed.
                pv.getPaletteObject().fireOnPalletObjectUpdated();
                host.saveRoomIfNeeded();
            }
        }
    }
}
