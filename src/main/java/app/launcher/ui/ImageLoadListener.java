/*
 * Callback for an image load: success with the drawable, or failure with null.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
    void onImageLoadResult(boolean success, Drawable drawable);
}
