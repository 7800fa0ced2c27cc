/*
 * A folder-drop tile layout with inset padding that sizes previews by cell counts, using fixed
 * sizes for objects coming from other palettes.
 */
package app.launcher.palette2;

import app.launcher.LauncherHelper;

import android.content.Context;

import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

public class FolderPreviewPalette extends FolderDropPalette {

	public FolderPreviewPalette(Context context, TilePalette palette) {
		super(context, palette);

		// Padding is 20 vp in VP mode. Otherwise it is the density truncated to an int and then
		// multiplied by 5, so a density of 2.75 gives 2 * 5 = 10 pixels.
		int pv;

		if(palette.isVPMode()) {
			pv = (int) LauncherHelper.VpToPixel(20.f);
		} else {
			pv = (int) context.getResources().getDisplayMetrics().density * 5;
		}

		setPadding(pv, pv, pv, pv);

		// The padding field gets the same value as the view padding.
		padding = pv;
	}

	@Override
	public int getPreviewCX(PaletteObject object) {
		// Objects already in this palette keep their stored width. Others are previewed 1 cell
		// wide for cType 1, 2, 500 or 529, 4 wide for 10001, and 2 wide otherwise.
		if(object.getParentPalette() == palette) {
			TilePaletteData paletteData = (TilePaletteData)object.getPaletteData();
			return paletteData.getCx();
		} else {
			int cType = LauncherHelper.getCType(object);
			if((cType == 1) || (cType == 2) || (cType == 500) || (cType == 529))
				return 1;
			return (LauncherHelper.getCType(object) == 10001) ? 4 : 2;
		}
	}

	@Override
	public int getPreviewCY(PaletteObject object) {
		// Heights follow the same rule, except that cType 10002 is the one previewed 4 cells tall.
		if(object.getParentPalette() == palette) {
			TilePaletteData paletteData = (TilePaletteData)object.getPaletteData();
			return paletteData.getCy();
		} else {
			int cType = LauncherHelper.getCType(object);
			if((cType == 1) || (cType == 2) || (cType == 500) || (cType == 529))
				return 1;
			return (LauncherHelper.getCType(object) == 10002) ? 4 : 2;
		}
	}
}
