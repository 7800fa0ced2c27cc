/*
 * Applies a shortcut chosen in the shortcut popup to the BasePaletteView it was built for, on
 * message 4 only. ctype 1 views hold a ShortCut that takes the info directly. Any other view is
 * treated as a Control, whose params get it through LauncherHelper with false. Either way the
 * parent palette is notified afterwards.
 */
package app.launcher.editor;

import app.launcher.LauncherHelper;
import app.launcher.palette.BasePaletteView;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.ShortCut;

public final class ShortCutResultCommand implements UICommandListener {
    public final BasePaletteView view;

    public ShortCutResultCommand(BasePaletteView view) {
        this.view = view;
    }

    @Override
    public void onUICommand(int msgid, Object o, int size, int itemType) {
        if (msgid == 4) {
            BasePaletteView itemView = view;
            if (itemView.getCType() == 1) {
                ((ShortCut) itemView.getPaletteObject()).setShortCutInfo(o);
            } else {
                Control ctrl = ((Control) itemView.getPaletteObject());
                LauncherHelper.setShortCutInfoToItemBundle(ctrl.getParam(), o, false);
            }

            itemView.getPaletteObject().getParentPalette().fireOnPaletteObjectUpdated(itemView.getPaletteObject());
        }
    }
}
