/*
 * Once the command completes, auto-scrolling of the photo container is scheduled again via
 * scheduleAutoScroll(true), whatever the command's result.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.PhotoContainerView;

public final class PhotoCommandCallback implements OnCommandCompletedListener {
    public final PhotoContainerView container;

    public PhotoCommandCallback(PhotoContainerView container) {
        this.container = container;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        container.scheduleAutoScroll(true);
    }
}
