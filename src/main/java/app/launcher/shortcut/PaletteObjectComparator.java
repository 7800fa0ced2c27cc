/*
 * Orders palette objects row-major by their tile cell: lower y first, then lower x, and for two
 * objects in the same cell, the one earlier in the owner palette's object list. Every object
 * compared must carry TilePaletteData.
 */
package app.launcher.shortcut;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import java.util.Comparator;

public final class PaletteObjectComparator implements Comparator {
    public final PaletteGridView owner;

    public PaletteObjectComparator(PaletteGridView owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) { return this.compare((PaletteObject)o1, (PaletteObject)o2); }
    public int compare(PaletteObject lhs, PaletteObject rhs) {
        TilePaletteData data1 = (TilePaletteData) lhs.getPaletteData();
        TilePaletteData data2 = (TilePaletteData) rhs.getPaletteData();

        if (data1.getY() < data2.getY()) {
            return -1;
        } else if (data2.getY() < data1.getY()) {
            return 1;
        } else {
            int result = Integer.compare(data1.getX(), data2.getX());
            if (result != 0)
                return result;
            else {
                // The same-cell tie-break matters after a folder is unpacked, when several items
                // share one cell.
                int index1 = owner.palette.getPaletteObjects().indexOf(lhs);
                int index2 = owner.palette.getPaletteObjects().indexOf(rhs);
                result = Integer.compare(index1, index2);
                return result;
            }
        }
    }
}
