/*
 * As a ThreadCommand, decodes the FilterPopup's source image sized to the display and builds a
 * 40dp square thumbnail. The full bitmap becomes the command data that
 * BitmapLoadCompletionListener reads.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;

import app.ui.DisplayUtils;
import app.ui.ImageUtils;
import app.launcher.LauncherHelper;
import com.qualavik.appframework.pattern.ThreadCommand;

public final class LoadPopupImageCommand extends ThreadCommand
{
	public final FilterPopup	popup;

	public LoadPopupImageCommand(FilterPopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleCommand() {
		int realW = DisplayUtils.getDisplayWidth(false);
		int realH = DisplayUtils.getDisplayHeight(false);

		// The decode target height includes the soft navigation bar's height when the device has
		// one.
		if (LauncherHelper.hasSoftNavigationBar())
			realH += LauncherHelper.getSoftNavigationBarHeight();

		Bitmap bitmap = ImageUtils.decodeBitmapFromUri(popup.getContext(), popup.sourceUri, realW, realH, true, false);
		if (bitmap != null)
		{
			// The thumbnail is stored on the popup as a side effect; data is set only when both
			// the decode and the crop succeed, and otherwise no data is set.
			popup.thumbnailBitmap = ImageUtils.resizeAndCropImage(true, true, bitmap, DisplayUtils.PixelFromDP(40), DisplayUtils.PixelFromDP(40));
			if (popup.thumbnailBitmap != null)
				setData(bitmap);
		}
	}
}
