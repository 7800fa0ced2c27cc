/*
 * An ImageLoadListener whose callback does nothing, for callers that must supply a listener.
 */
package app.widget;

import android.graphics.drawable.Drawable;

import app.launcher.ui.ImageLoadListener;

public final class EmptyImageLoadListener implements ImageLoadListener {

    public EmptyImageLoadListener() {
    }

    @Override
    public void onImageLoadResult(boolean success, Drawable drawable) {

    }
}
