/*
 * Receives the simple or text-applet color picker's result for a control element. Only command
 * type 8 is handled. A changed first color is stored through ItemMenuHandler.setItemColor. For
 * text-applet pickers the text color is compared by both value and auto flag, and a change is
 * saved in the "tcl" param before the parent palette is notified.
 */
package app.event2;

import app.launcher.palette.PaletteElement;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.popups.ColorPickerPopup;
import com.peltazo.widelauncher.popups.PopupContentType;

public final class TextColorListener implements UICommandListener {
    public final PaletteElement target;

    /**
     * The handler argument is not kept; only the target element is stored.
     */
    public TextColorListener(ItemMenuHandler itemMenuHandler, PaletteElement target2) {
        this.target = target2;
    }

    @Override
    public void onUICommand(int type, Object sender, int arg1, int arg2) {
        if (type == 8) {
            ColorPickerPopup cp = (ColorPickerPopup) sender;
            int color1 = cp.getDefFirstColor();
            int sc1 = cp.getSelectedFirstColor();
            if (color1 != sc1) {
                ItemMenuHandler.setItemColor(this.target, sc1);
            }
            // Simple pickers carry no text color, so only text-applet results touch "tcl".
            if (cp.getTabType() == PopupContentType.TextApplet) {
                int color2 = cp.getDefSecondColor();
                int sc2 = cp.getSelectedSecondColor();
                boolean auto2 = cp.isDefAutoColor();
                boolean sa2 = cp.isSelectedAutoColor();
                // Nothing is written when both the auto flag and the color match the defaults. If
                // either differs, for example the user turns auto off while the color stays the
                // same, the param is rewritten.
                if (!(auto2 == sa2 && color2 == sc2)) {
                    Control control = (Control) this.target.getPaletteObject();
                    // Choosing auto removes "tcl", so showColorDialog next opens with auto
                    // checked. An explicit choice stores the picked color.
                    if (sa2) {
                        control.getParam().remove("tcl");
                    } else {
                        control.getParam().putInt("tcl", sc2);
                    }
                    PaletteObject object = this.target.getPaletteObject();
                    LauncherPalette palette = object.getParentPalette();
                    // An element without a parent palette keeps the new value but sends no update.
                    if (palette != null) {
                        palette.fireOnPaletteObjectUpdated(object);
                    }
                }
            }
        }
    }
}
