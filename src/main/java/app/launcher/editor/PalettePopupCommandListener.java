/*
 * Runs when the long-press delay started at touch-down completes. It clears the pending command,
 * marks the touch as a long press and opens the page menu for the touched thumbnail at the
 * touch-down screen position.
 */
package app.launcher.editor;

import android.graphics.Point;

import app.launcher.LauncherModel;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;
import com.peltazo.widelauncher.popups.ItemMenuPopup;

public final class PalettePopupCommandListener implements OnCommandCompletedListener
{
	public final PaletteGalleryView gallery;

	public PalettePopupCommandListener( PaletteGalleryView gallery )
	{
		this.gallery = gallery;
	}

	@Override
	public void onCommandCompleted(Command command)
	{
		final PaletteGalleryView gallery = this.gallery;
		gallery.pendingAnimation = null;
		if (gallery.unusedContainer == null)
			return;
		// With pendingLayout true, the touch listener's ACTION_UP skips page selection and
		// ACTION_MOVE may start a drag.
		gallery.pendingLayout = true;
		AppBaseActivity parent = LauncherModel.getInstance().getMainActivity();
		gallery.popupView = new ItemMenuPopup(parent, parent.getPopupController(), gallery.unusedContainer, new Point((int) gallery.touchStartX, (int) gallery.touchStartY), new PageMenuSelectionHandler(gallery));
		// PopupCloseListener clears popupView once the menu reports that it is closing.
		gallery.popupView.setUiCommandListener(new PopupCloseListener(gallery));
		gallery.popupView.show();
	}
}
