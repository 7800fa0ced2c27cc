/*
 * Applies shortcut info chosen in a popup to the target palette element when command type 4
 * arrives. It then fires an update on the element's parent palette so that palette refreshes.
 */
package app.event2;

import app.launcher.LauncherHelper;
import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteElement;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.ShortCut;

public final class ShortCutInfoListener implements UICommandListener {
    public final PaletteElement target;

    public ShortCutInfoListener(PaletteElement paletteElement) {
        this.target = paletteElement;
    }

    @Override
    public void onUICommand(int type, Object sender, int arg1, int arg2) {
        if (type == 4) {
            BasePaletteView view = (BasePaletteView) this.target.getView();
            // Views of cType 1 hold a ShortCut that stores the info itself. Any other cType is
            // treated as a Control, and the info is written into its param bundle through
            // LauncherHelper with false as the last argument.
            if (view.getCType() == 1) {
                ((ShortCut) view.getPaletteObject()).setShortCutInfo(sender);
            } else {
                LauncherHelper.setShortCutInfoToItemBundle(((Control) view.getPaletteObject()).getParam(), sender, false);
            }
            view.getPaletteObject().getParentPalette().fireOnPaletteObjectUpdated(view.getPaletteObject());
        }
    }
}
