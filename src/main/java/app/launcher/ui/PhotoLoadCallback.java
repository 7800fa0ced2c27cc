/*
 * Completion handler for a bitmap load command. It clears the view's loadTask to mark that no load
 * is running, then shows the result.
 */
package app.launcher.ui;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.PhotoViewEx;

public final class PhotoLoadCallback implements OnCommandCompletedListener {
    public final PhotoViewEx photoView;

    public PhotoLoadCallback(PhotoViewEx photoView) {
        this.photoView = photoView;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onCommandCompleted(Command command) {
        PhotoViewEx photoView = this.photoView;

        photoView.loadTask = null;
        // The command's data must be a Bitmap or null. A null result only shows the placeholder,
        // and the listener hears only of success.
        Bitmap image = (Bitmap)command.getData();
        if (image == null) {
            photoView.showPlaceholder();
        } else {
            photoView.setImageBitmap(image);

            if (photoView.listener != null) {
                // getDrawable returns the drawable just built from the bitmap by setImageBitmap.
                photoView.listener.onImageLoadResult(true, photoView.getDrawable());
            }
        }
    }
}
