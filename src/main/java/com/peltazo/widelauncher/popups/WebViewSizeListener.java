/*
 * Shows UrlInputPopup's web view at half scale. On each size change of the frame, the view is laid
 * out at twice the frame's size, centered, and scaled by 0.5 to fit.
 */
package com.peltazo.widelauncher.popups;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.qualavik.appframework.controls.SizeCheckFrameLayout;

import sizecheck.SizeChangedListener;

public final class WebViewSizeListener implements SizeChangedListener {
    public final UrlInputPopup owner;

    public WebViewSizeListener(UrlInputPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onViewSizeChanged(SizeCheckFrameLayout frame, int width, int height, int oldX, int oldY) {
        // A zero width, such as before the first layout, is skipped.
        if (width == 0) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) owner.binding.webView.getLayoutParams();
        // For example, a 400x300 frame gives an 800x600 web view drawn at 400x300, so pages lay
        // out as if on a surface twice as large.
        lp.width = width * 2;
        lp.height = height * 2;
        lp.gravity = Gravity.CENTER;
        owner.binding.webView.setLayoutParams(lp);
        owner.binding.webView.setScaleX(0.5f);
        owner.binding.webView.setScaleY(0.5f);
    }
    
}
