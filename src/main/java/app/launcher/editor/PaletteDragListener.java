/*
 * Drag listener for page thumbnails in the palette gallery. It highlights a thumbnail while a drag
 * is over it, restores the normal background on exit, drop or end, and on drop swaps the dragged
 * page with the target page. Returning true for every event keeps the view receiving the rest of
 * the drag.
 */
package app.launcher.editor;

import android.view.DragEvent;
import android.view.View;

import app.launcher.TileLauncherManager;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

public final class PaletteDragListener implements View.OnDragListener
{
	public final PaletteGalleryView gallery;

	public PaletteDragListener( PaletteGalleryView gallery )
	{
		this.gallery = gallery;
	}

	@Override
	public boolean onDrag(View view, DragEvent event)
	{
		final PaletteGalleryView gallery = this.gallery;
		final int action = event.getAction();
		switch (action)
		{
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DROP:
				view.setBackgroundResource(DrawableIds.bg_palette_thumbnail);
				if (gallery.unusedContainer != null)
				{
					// The source is the thumbnail recorded at touch-down and the target is the
					// view dropped on; dragging page 0 onto page 2 calls swapPage(0, 2), and
					// dropping a page onto itself does nothing.
					int srcPageIndex = gallery.pageContainer.indexOfChild(gallery.unusedContainer);
					int dstPageIndex = gallery.pageContainer.indexOfChild(view);
					if (srcPageIndex != dstPageIndex)
						TileLauncherManager.getInstance().swapPage(srcPageIndex, dstPageIndex);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				view.setBackgroundResource(DrawableIds.bg_palette_thumbnail);
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
			case DragEvent.ACTION_DRAG_LOCATION:
				view.setBackgroundResource(DrawableIds.bg_palette_thumbnail2);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				view.setBackgroundResource(DrawableIds.bg_palette_thumbnail);
				break;
		}
		return true;
	}

}
