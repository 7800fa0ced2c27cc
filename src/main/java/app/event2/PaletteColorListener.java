/*
 * Receives the palette color picker's result for a widget element. Only command type 8 is handled.
 * Each picked color is compared with the popup's default. A changed second color is saved as "fcl"
 * in the widget's data bundle and applied to every folder inside the widget's tile palette. A
 * changed first color goes through ItemMenuHandler.setItemColor. Colors that were not changed
 * write nothing.
 */
package app.event2;

import app.launcher.TileLauncherManager;
import app.launcher.palette.PaletteElement;
import app.palette.PaletteWidget2;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.popups.ColorPickerPopup;
import widget.WidgetHostView;

import java.util.Iterator;

public final class PaletteColorListener implements UICommandListener {
    public final PaletteElement target;

    /**
     * The handler argument is not kept; only the target element is stored.
     */
    public PaletteColorListener(ItemMenuHandler itemMenuHandler, PaletteElement target2) {
        this.target = target2;
    }

    @Override
    public void onUICommand(int type, Object sender, int arg1, int arg2) {
        if (type == 8) {
            ColorPickerPopup cp = (ColorPickerPopup) sender;
            int color2 = cp.getDefSecondColor();
            int sc2 = cp.getSelectedSecondColor();
            // The defaults are the colors showColorDialog passed in. For a widget without a bundle
            // the default second color was 0, so picking any other color writes "fcl".
            if (color2 != sc2) {
                Widget widget = (Widget) this.target.getPaletteObject();
                ItemBundle itemBundle = widget.getWidgetData();
                if (itemBundle == null) {
                    itemBundle = new ItemBundle();
                    widget.setWidgetData(itemBundle);
                }
                itemBundle.put("fcl", sc2);
                // The page holding the widget is marked as changed before its folders are
                // recolored.
                TileLauncherManager.getInstance().setPageChanged(this.target.getView());
                WidgetHostView widgetHostView = (WidgetHostView) this.target.getView();
                if (widgetHostView != null) {
                    PaletteWidget2 paletteWidget = (PaletteWidget2) widgetHostView.getInternalWidgetView();
                    if (paletteWidget != null) {
                        // Only Folder objects are updated, each switched to a custom color and
                        // told to refresh; other palette objects keep their look.
                        Iterator it = paletteWidget.getTilePalette().getPaletteObjects().iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            PaletteObject item = (PaletteObject) it.next();
                            if (item instanceof Folder) {
                                Folder folder = (Folder) item;
                                folder.setUseCustom(true);
                                folder.setColor(sc2);
                                folder.fireOnPalletObjectUpdated();
                            }
                        }
                    }
                }
            }
            // The first color is handled after the folder color, and only a changed value reaches
            // setItemColor.
            int color1 = cp.getDefFirstColor();
            int sc1 = cp.getSelectedFirstColor();
            if (color1 != sc1) {
                ItemMenuHandler.setItemColor(this.target, sc1);
            }
        }
    }
}
