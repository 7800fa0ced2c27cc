/*
 * Handles the choice made in a palette item's photo menu. Choice 0 asks for an album photo sized
 * to the view's on-screen pixels. Any other choice removes the image stored under "url" and
 * notifies the parent palette that the object changed.
 */
package app.launcher.editor;

import android.content.DialogInterface;

import app.launcher.palette.BasePaletteView;
import app.photolist.PhotoSourceType;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.Widget;
import gesture.ViewPointUtils;

public final class PhotoMenuClickListener implements DialogInterface.OnClickListener {
    public final TileHomeFragment controller;
    public final BasePaletteView view;

    public PhotoMenuClickListener(TileHomeFragment controller, BasePaletteView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BasePaletteView itemView = view;
        if (which == 0) {
            float scale = ViewPointUtils.getRealViewScale(itemView);
            int width = (int) (itemView.getWidth() * scale);
            int height = (int) (itemView.getHeight() * scale);
            // pendingItem is set before selectPhoto, so the view stays on the controller for
            // request 104.
            controller.pendingItem = itemView;
            controller.selectPhoto(104, PhotoSourceType.Album, width, height);
        } else {
            PaletteObject po = itemView.getPaletteObject();
            // Objects that are not Controls are cast to Widget, whose "url" lives in its widget
            // data rather than in params.
            if (po instanceof Control) {
                Control ctrl = ((Control) po);
                ctrl.getParam().remove("url");
            } else {
                Widget wiz = ((Widget) po);
                wiz.getWidgetData().remove("url");
            }
            po.getParentPalette().fireOnPaletteObjectUpdated(itemView.getPaletteObject());
        }
    }
}
