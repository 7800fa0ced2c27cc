/*
 * Handles UI command 14 by turning the chosen item resource into a photo URL, storing it as the
 * palette object's image and then notifying the object's parent palette of the update.
 */
package app.launcher.editor;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import app.launcher.palette.BasePaletteView;

/**
 * Applies a selected photo resource as the image of the palette object.
 */
public final class PhotoItemApplier implements UICommandListener
{
    public final BasePaletteView mPaletteView;

    public PhotoItemApplier(BasePaletteView mPaletteView) {
        this.mPaletteView = mPaletteView;
    }

    @Override
    public void onUICommand(int cmd, Object param1, int x, int y) {
        // Any other command code is ignored.
        if (cmd == 14)
        {
            final ItemResource item = (ItemResource) param1;
            String url = AppBase.getInstance().getPhotoUrl(item.getPath());
            PaletteObject obj = mPaletteView.getPaletteObject();
            // A ShortCut takes the image directly; any other palette object is cast to Control and
            // gets it under the url parameter, so an object of neither type throws
            // ClassCastException.
            if (obj instanceof ShortCut)
            {
                ShortCut shortcut = (ShortCut) obj;
                shortcut.setImageSrc(new ImageSrc(url, 0));
                shortcut.getParentPalette().fireOnPaletteObjectUpdated(shortcut);
            }
            else
            {
                Control control = (Control) obj;
                control.getParam().putImageSrc("url", new ImageSrc(url, 0));
                control.getParentPalette().fireOnPaletteObjectUpdated(control);
            }
        }
    }
}
