/*
 * Completion listener that puts a command's Bitmap result into its target ImageViewEx.
 */
package app.launcher.ui;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class ImageViewBitmapApplier implements OnCommandCompletedListener {
    public final ImageViewEx target;

    public ImageViewBitmapApplier(ImageViewEx imageViewEx) {
        this.target = imageViewEx;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public void onCommandCompleted(Command command) {
        // Clearing task first marks the view as having no pending load; the command data must be a
        // Bitmap or null for the cast.
        this.target.task = null;
        this.target.showBitmap((Bitmap) command.getData());
    }
}
