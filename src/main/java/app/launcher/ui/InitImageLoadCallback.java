/*
 * Runs when a PhotoLoadTask for a room's initial image completes. It always drops the image view's
 * tag, and when the task produced no bitmap it switches the owning RoomItemView to its photo
 * placeholder.
 */
package app.launcher.ui;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.DrawableIds;

import photoviewer.PhotoLoadTask;

/**
 * Ends the load of a room's initial image in the room gallery: the view's tag is cleared, and an
 * image that did not load gives way to the photo icon, as a room without a background photo shows.
 */
public final class InitImageLoadCallback implements OnCommandCompletedListener {
    public final RoomItemView owner;

    public InitImageLoadCallback(RoomItemView view) {
        this.owner = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Only a PhotoLoadTask is expected here; any other command type fails at this cast.
        PhotoLoadTask task = (PhotoLoadTask) command;
        // The tag is cleared on success and failure alike; a loaded bitmap leaves the other views
        // untouched.
        task.getImageView().setTag(null);
        if (task.getBitmap() == null) {
            owner.screenshotImage.setVisibility(View.GONE);
            owner.setPlaceholderVisible(true);
            owner.placeholderIcon.setImageResource(DrawableIds.icon_photo);
            owner.placeholderText.setVisibility(View.GONE);
        }
    }
}
