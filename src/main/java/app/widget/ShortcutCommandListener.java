/*
 * Handles UI commands for a PhotoStickerView. On command 4 it copies the shortcut info in paramObj
 * into the owner's control parameters and notifies the owner that its control changed. Other
 * commands are ignored.
 */
package app.widget;

import app.launcher.LauncherHelper;
import app.launcher.palette.PaletteControlView;

import com.qualavik.appframework.pattern.UICommandListener;

import com.peltazo.widelauncher.data.ItemBundle;

public final class ShortcutCommandListener implements UICommandListener 
{
	public final PhotoStickerView owner;

	public ShortcutCommandListener(PhotoStickerView owner) {
		this.owner = owner;
	}

	@Override
	public void onUICommand(int commandId, Object paramObj, int arg1, int arg2) 
	{
		if (commandId == 4) 
		{
			PaletteControlView self = owner;
			ItemBundle ps = self.getControlParam();
			LauncherHelper.setShortCutInfoToItemBundle(ps, paramObj, false);
			self.notifyControlChange();
		}
	}
}
