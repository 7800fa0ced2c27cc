/*
 * Finishes the image load for a FilterPopup: it unregisters the command and hides the loading UI.
 * It then either shows an error message whose click listener is a CloseFilterPopupClickListener,
 * or stores the bitmap, lays out the capture frame and attaches a one-row color palette list.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

import util.StringUtils;

public final class BitmapLoadCompletionListener implements OnCommandCompletedListener
{
	public final FilterPopup owner;

	public BitmapLoadCompletionListener(FilterPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onCommandCompleted(Command command) {
		owner.removeManagedCommand(command);
		owner.hideLoadingPopupView();

		owner.binding.vLoading.getRoot().setVisibility(View.GONE);

		// Without a base activity there is nowhere to show a message, so processing stops here
		// after the loading UI is already hidden.
		if (owner.getBaseActivity() == null)
			return;
		Bitmap bitmap = (Bitmap) command.getData();

		// LoadPopupImageCommand sets data only when both decoding and thumbnail cropping succeed,
		// so a null here covers either failure.
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
		{
			owner.getBaseActivity().showMessage(owner.getString(StringResourceIds.error_load_iamge), new CloseFilterPopupClickListener(this));
			return;
		}

		owner.originalBitmap = bitmap;
		owner.layoutCaptureFrame();

		float dispFactor = owner.getContext().getResources().getDisplayMetrics().density;
		int px_padding = (int) (20 * dispFactor);
		// Row height is 40dp rounded plus 20dp padding; at density 2.0 that gives 80 + 40 = 120
		// px.
		int h = (int) StringUtils.round(40 * dispFactor) + px_padding;
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		owner.binding.listView.setLayoutParams(llp);
		owner.binding.listView.setAdapter(new ColorPaletteAdapter(owner));
	}
}
