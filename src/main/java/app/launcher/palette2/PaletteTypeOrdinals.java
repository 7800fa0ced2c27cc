/*
 * Maps each PaletteObjectType constant's ordinal to a fixed case number: Widget to 1,
 * WidgetPreview to 2 and ShortCut to 3, with other slots left at 0.
 */
package app.launcher.palette2;

import com.peltazo.widelauncher.launcher.object.PaletteObject;

public abstract class PaletteTypeOrdinals {
    public static final int[] $SwitchMap$com$peltazo$widelauncher$launcher$object$PaletteObject$PaletteObjectType = new int[PaletteObject.PaletteObjectType.values().length];

    static {
        try {
            $SwitchMap$com$peltazo$widelauncher$launcher$object$PaletteObject$PaletteObjectType[PaletteObject.PaletteObjectType.Widget.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$peltazo$widelauncher$launcher$object$PaletteObject$PaletteObjectType[PaletteObject.PaletteObjectType.WidgetPreview.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$peltazo$widelauncher$launcher$object$PaletteObject$PaletteObjectType[PaletteObject.PaletteObjectType.ShortCut.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
