/*
 * Applies an icon picked in the icon chooser to the item currently selected on the RoomScreen, on
 * message 14 only. The ItemResource path is turned into a photo url and wrapped in an ImageSrc
 * with 0. Room items store it under "url", reapply their item data and save if needed. Palette
 * shortcuts take it as their image, other palette objects store it under "url" in their params,
 * and both notify the parent palette.
 */
package app.launcher.editor;

import android.view.View;

import app.launcher.palette.BasePaletteView;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.pet.view.ItemControl;

public final class PhotoResultCommand implements UICommandListener {
    public final RoomScreen host;

    public PhotoResultCommand(RoomScreen host) {
        this.host = host;
    }

    @Override
    public void onUICommand(int messageId, Object first, int second, int third) {
        if (messageId == 14) {
            // 아이콘 선택창에서 아이콘 선택됨
            ItemResource resource = (ItemResource) first;
            String drawableSource = AppBase.getInstance().getPhotoUrl(resource.getPath());
            View selectedView = host.selectedView;
            // The target is read from host.selectedView when the result arrives, so if the
            // selection was cleared the icon is dropped.
            if (selectedView != null) {
                if (selectedView instanceof ItemControl) {
                    ItemControl itemControl = (ItemControl) selectedView;
                    itemControl.getUserItemInfo().putImageSrcItemData("url", new ImageSrc(drawableSource, 0));
                    itemControl.applyItemData();
                    host.saveRoomIfNeeded();
                } else {
                    PaletteObject po = ((BasePaletteView) selectedView).getPaletteObject();
                    if (po instanceof ShortCut) {
                        ShortCut sc = ((ShortCut) po);
                        sc.setImageSrc(new ImageSrc(drawableSource, 0));
                        sc.getParentPalette().fireOnPaletteObjectUpdated(sc);
                    } else {
                        Control ctrl = ((Control) po);
                        ctrl.getParam().putImageSrc("url", new ImageSrc(drawableSource, 0));
                        ctrl.getParentPalette().fireOnPaletteObjectUpdated(ctrl);
                    }
                }
            }
        }
    }
}
