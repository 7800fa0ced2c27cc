/*
 * Orders palette objects by ascending x of their tile data. Integer.compare avoids the overflow a
 * subtraction could hit, and every object must hold TilePaletteData.
 */
package com.peltazo.widelauncher.popups;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import java.util.Comparator;

public final class PaletteXComparator implements Comparator<PaletteObject> {
    @Override // java.util.Comparator
    public final int compare(PaletteObject paletteObject, PaletteObject paletteObject2) {
        return Integer.compare(((TilePaletteData) paletteObject.getPaletteData()).getX(), ((TilePaletteData) paletteObject2.getPaletteData()).getX());
    }
}
