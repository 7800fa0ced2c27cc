/*
 * Orders palette objects by tile position, row by row and left to right within each row.
 */
package app.palette;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import java.util.Comparator;

public final class TilePaletteOrderComparator implements Comparator<PaletteObject> {

	@Override
	public int compare(PaletteObject o1, PaletteObject o2) {
		TilePaletteData pc1 = (TilePaletteData)o1.getPaletteData();
		TilePaletteData pc2 = (TilePaletteData)o2.getPaletteData();
		
		// The key is x plus 100 per row: (3,1) gives 103 and comes before (0,2), which gives 200.
		// The order stays row-major as long as x is below 100.
		int i1 = pc1.getX() + pc1.getY() * 100;
		int i2 = pc2.getX() + pc2.getY() * 100;
		return Integer.compare(i1, i2);
		
	}

}
