/*
 * Clears the gallery's popupView when the page menu sends command 10001, so PaletteTouchListener
 * will not try to close that popup again.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;

public final class PopupCloseListener implements UICommandListener
{
	public final PaletteGalleryView gallery;

	public PopupCloseListener( PaletteGalleryView gallery )
	{
		this.gallery = gallery;
	}

	@Override
	public void onUICommand(int commandId, Object data, int param0, int param1)
	{
		// 팝업이 닫힐 때
		if (commandId == 10001)
			gallery.popupView = null;
	}
}
