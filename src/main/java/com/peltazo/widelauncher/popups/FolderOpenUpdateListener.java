/*
 * Drives a folder-open animation for FolderPopupView. On each frame, with val running from 0 to 1,
 * the popup frame moves from folderRect to popupRect. Its scale goes from the host's scale toward
 * 1, its rotation unwinds to zero, and the backdrop darkens.
 */
package com.peltazo.widelauncher.popups;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.R;

public final class FolderOpenUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FolderPopupView popup;

    public FolderOpenUpdateListener(FolderPopupView popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float val = (Float) animation.getAnimatedValue();
        FolderPopupView host = this.popup;
        if (host.contentView == null)
            return;
        // folderRect is prepared lazily by animateFromFolder on the first frame that finds it
        // null, because the interpolation below reads it.
        if (host.folderRect == null)
            host.animateFromFolder();
        // The position is a linear blend of the two rects. For example, with folderRect.left 100,
        // popupRect.left 300 and val 0.25, x = (int)75 + (int)75 = 150.
        int x = (int)((1f-val)*host.folderRect.left) + (int)(val*host.popupRect.left);
        int y = (int)((1f-val)*host.folderRect.top) + (int)(val*host.popupRect.top);

        float scaleX = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1f, host.scaleX, val, host.scaleX);
        float scaleY = com.google.android.datatransport.runtime.MiscHelpers.scaledDifference(1f, host.scaleY, val, host.scaleY);

        // Any failure while setting the scale is swallowed, so the move and fade below still run
        // on that frame.
        try {
            host.popupFrameView.setScaleX(scaleX);
            host.popupFrameView.setScaleY(scaleY);
        } catch (Throwable e) {}

        // The frame keeps popupRect's full size the whole time; only its margins, scale and
        // rotation change between frames.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(host.popupRect.width(), host.popupRect.height());
        param.setMargins(x, y, 0, 0);
        host.popupFrameView.setLayoutParams(param);
        host.popupFrameView.setRotation((1f-val)*host.rotation);
        if (host.contentView != null) {
            View frameBg = host.contentView.findViewById(R.id.fr_folder_frame);
            // val sets only the alpha byte of a black color. At val 1 it is 128, half opaque, and
            // at 0.5 it is 64.
            frameBg.setBackgroundColor(((int)(128*val)) << 24);
        }
    }
}
