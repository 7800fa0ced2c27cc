/*
 * Completion listener that hands a command's Bitmap result to its ImageViewEx for display.
 */
package app.launcher.ui;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class ImageViewLoadResultHandler implements OnCommandCompletedListener {
    public final ImageViewEx target;

    public ImageViewLoadResultHandler(ImageViewEx imageViewEx) {
        this.target = imageViewEx;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public void onCommandCompleted(Command command) {
        // Dropping the finished command from task comes first; the command data must be a Bitmap
        // or null for the cast.
        this.target.task = null;
        this.target.showBitmap((Bitmap) command.getData());
    }
}
