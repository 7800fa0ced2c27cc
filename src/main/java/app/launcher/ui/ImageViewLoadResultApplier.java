/*
 * Completion listener that shows a command's Bitmap result on its ImageViewEx.
 */
package app.launcher.ui;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.ImageViewEx;

public final class ImageViewLoadResultApplier implements OnCommandCompletedListener {
    public final ImageViewEx target;

    public ImageViewLoadResultApplier(ImageViewEx imageViewEx) {
        this.target = imageViewEx;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public void onCommandCompleted(Command command) {
        // task is cleared before showing, so the view no longer holds the finished command; the
        // data must be a Bitmap or null.
        this.target.task = null;
        this.target.showBitmap((Bitmap) command.getData());
    }
}
