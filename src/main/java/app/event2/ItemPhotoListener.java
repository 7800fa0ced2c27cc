/*
 * Applies an image picked in the icon popup to the view that popup was opened for. On command 14
 * the ItemResource path becomes a local photo URL through AppBase and is wrapped in an ImageSrc.
 * Room items store it under "url" in their item data, reapply that data and send a modified event.
 * Palette shortcuts, folders and other controls set it on their image or param and notify their
 * parent palette of the update.
 */
package app.event2;

import android.view.View;

import app.launcher.palette.BasePaletteView;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.data.ItemResource;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.pet.view.ItemControl;
import app.launcher.LauncherHelper;

public final class ItemPhotoListener implements UICommandListener {
	/**
	 * View the popup was opened on; when it is null every command does nothing.
	 */
	public final View view;

	public ItemPhotoListener(View v) {
		this.view = v;
	}

	@Override
	public void onUICommand(int commandId, Object param, int areaId, int itemId) {
		if (commandId == 14) {
			ItemResource resource = (ItemResource)param;
			String localPath = AppBase.getInstance().getPhotoUrl(resource.getPath());
			if (view != null) {
				if (view instanceof ItemControl) {
					ItemControl item = (ItemControl) view;
					item.getUserItemInfo().putImageSrcItemData("url", (new ImageSrc(localPath, 0)));
					item.applyItemData();
					EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_APPLY_MODIFIED, null);
				} else {
					PaletteObject po = ((BasePaletteView) view).getPaletteObject();
					if (po instanceof ShortCut) {
						ShortCut sc = (ShortCut) po;
						sc.setImageSrc(new ImageSrc(localPath, 0));
						sc.getParentPalette().fireOnPaletteObjectUpdated(sc);
					} else if (po instanceof Folder) {
						Folder folder = (Folder) po;
						folder.setFolderImage(new ImageSrc(localPath, 0));
						folder.getParentPalette().fireOnPaletteObjectUpdated(folder);
					} else {
						// Any palette object that is not a shortcut or a folder is cast to
						// Control.
						Control control = (Control) po;
						control.getParam().putImageSrc("url", (new ImageSrc(localPath, 0)));
						control.getParentPalette().fireOnPaletteObjectUpdated(control);
					}
				}
			}
		}
	}
}
