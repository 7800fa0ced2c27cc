/*
 * When a photo load command completes, clears the tag on that task's image view. Any command that
 * is not a PhotoLoadTask throws ClassCastException at the cast.
 */
package app.launcher.ui;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import photoviewer.PhotoLoadTask;

public final class ImageTagClearCallback implements OnCommandCompletedListener {

    public ImageTagClearCallback() {}

    @SuppressWarnings("rawtypes")
    @Override
    public void onCommandCompleted(Command command) {
        PhotoLoadTask loadTask = (PhotoLoadTask)command;
        loadTask.getImageView().setTag(null);
    }
}
