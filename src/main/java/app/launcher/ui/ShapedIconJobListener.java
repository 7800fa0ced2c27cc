/*
 * Receives the result of a shaping job for a shortcut icon and shows the shaped bitmap on success
 * or the request's original bitmap on failure.
 */
package app.launcher.ui;

import android.graphics.Bitmap;

import gesture.ThreadJobListener;

import com.peltazo.widelauncher.controls.ShortCutImageView;
import com.peltazo.widelauncher.data.ShapedIconReq;

public final class ShapedIconJobListener implements ThreadJobListener<ShapedIconReq, Bitmap> {
    public final ShortCutImageView target;

    public ShapedIconJobListener(ShortCutImageView shortCutImageView) {
        this.target = shortCutImageView;
    }

    @Override
    public void onThreadJobCompleted(boolean z, ShapedIconReq shapedIconReq, Bitmap bitmap) {
        ShortCutImageView shortCutImageView = this.target;
        if (z) {
            ShortCutImageView.setBitmapBypassingShape(shortCutImageView, bitmap);
        } else {
            ShortCutImageView.setBitmapBypassingShapeAlt(shortCutImageView, shapedIconReq.getOrgBitmap());
        }
        // Both fields are cleared in either case, leaving the view with no shape job or cache key
        // pending.
        shortCutImageView.shapeJob = null;
        shortCutImageView.shapeCacheKey = null;
    }
}
