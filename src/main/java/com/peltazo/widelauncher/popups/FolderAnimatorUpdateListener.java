/*
 * Per-frame update for the folder popup animation. It moves, scales and rotates popupFrameView
 * between the folder's rect and the popup's rect, and darkens a backdrop. All geometry is read
 * from fields of the FolderPopupView.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.ViewIds;

public final class FolderAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final FolderPopupView popup;

	public FolderAnimatorUpdateListener(FolderPopupView p)
	{
		this.popup = p;
	}

	public void onAnimationUpdate(ValueAnimator animation)
	{
		FrameLayout.LayoutParams params;
		int offL, offT;
		float value, scale_w, scale_h;
		FolderPopupView p;

		p = this.popup;
		// The animated value is the progress, read as a Float. At 0 the frame sits at folderRect's
		// top-left and at 1 at popupRect's. For example, value 0.5 with lefts 100 and 300 gives a
		// left margin of 50 + 150 = 200.
		value = (Float) animation.getAnimatedValue();
		// move from the folder rect toward the popup rect
		offL = (int) ((1f - value) * p.folderRect.left) + (int) (value * p.popupRect.left);
		offT = (int) ((1f - value) * p.folderRect.top) + (int) (value * p.popupRect.top);
		scale_w = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1f, p.scaleX, value, p.scaleX);
		scale_h = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1f, p.scaleY, value, p.scaleY);

		p.popupFrameView.setScaleX(scale_w);
		p.popupFrameView.setScaleY(scale_h);
		// The size is always popupRect's; only margins, scale and rotation vary. Rotation goes
		// from the full rotation at 0 to none at 1.
		params = new FrameLayout.LayoutParams(p.popupRect.width(), p.popupRect.height());
		params.setMargins(offL, offT, 0, 0);
		p.popupFrameView.setLayoutParams(params);
		p.popupFrameView.setRotation(((1f - value) * p.rotation));
		if (p.contentView != null)
		{
			// Alpha rises to 192 at value 1 while RGB stays 0, so shifting into the top byte gives
			// a black backdrop up to about 75% opaque. For example, value 0.5 gives alpha 96.
			int color = ((int) (192f * value));
			View fr = p.contentView.findViewById(ViewIds.fr_folder_frame);
			fr.setBackgroundColor(color << 24);
		}
	}
}
