/*
 * Receives the app icon that WidgetPreviewView.bindProvider requested and shows it at 16 dp beside
 * the preview's title text. When no bitmap came back, it clears the title's icon instead. Either
 * way it then clears the owner's iconCallback and requestId, which marks no icon request as
 * pending.
 */
package widget;

import app.launcher.AsyncIconCache;
import app.launcher.ResourceRequestListener;
import app.ui.DisplayUtils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class WidgetIconCallback implements ResourceRequestListener {
    public final WidgetPreviewView owner;

    public WidgetIconCallback(WidgetPreviewView owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceRequestResult(AsyncIconCache.CacheEntry cache) {

        WidgetPreviewView owner = this.owner;
        if (cache == null || cache.bitmap == null) {

            owner.titleText.setCompoundDrawables(null, null, null, null);
            owner.titleText.setCompoundDrawablePadding(0);
        } else {

            Drawable dr = new BitmapDrawable(owner.getContext().getResources(), cache.bitmap);
            dr.setBounds(0, 0, DisplayUtils.PixelFromDP(16), DisplayUtils.PixelFromDP(16));
            owner.titleText.setCompoundDrawables(dr, null, null, null);
            owner.titleText.setCompoundDrawablePadding(DisplayUtils.PixelFromDP(5));
        }
        // Clearing these stops onDetachedFromWindow and the next bindProvider from cancelling a
        // request that has already finished.
        owner.iconCallback = null;
        owner.requestId = null;
    }
}
