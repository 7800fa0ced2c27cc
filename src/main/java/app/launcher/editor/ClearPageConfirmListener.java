/*
 * On confirmation, removes every object from the palette of the page whose thumbnail was last
 * touched in the gallery, taking the page index from that thumbnail's position in the page
 * container.
 */
package app.launcher.editor;

import android.content.DialogInterface;

import app.launcher.TileLauncherManager;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

import java.util.ArrayList;

public final class ClearPageConfirmListener implements DialogInterface.OnClickListener
{
	public final PaletteGalleryView gallery;

	public ClearPageConfirmListener( PaletteGalleryView gallery )
	{
		this.gallery = gallery;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		int pageIndex = gallery.pageContainer.indexOfChild(gallery.unusedContainer);
		// The dialog's button value is not checked; any click that reaches this listener clears
		// the page.
		LauncherPalette model = TileLauncherManager.getInstance().getPalette(pageIndex);
		// 삭제로 인해 원본 컬렉션이 바뀌므로 복사본으로 순회
		ArrayList<PaletteObject> temp = new ArrayList<PaletteObject>(model.getPaletteObjects());
		for (PaletteObject obj : temp)
			model.removePaletteObject(obj);
	}
}
