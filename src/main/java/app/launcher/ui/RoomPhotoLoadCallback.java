/*
 * Handles the end of a room's RoomBackgroundTask: drops the item's reference to it and shows
 * either the loaded bitmap or a photo-icon placeholder.
 */
package app.launcher.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.launcher.task.RoomBackgroundTask;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.DrawableIds;

public final class RoomPhotoLoadCallback implements OnCommandCompletedListener {
    public final RoomItemView owner;

    public RoomPhotoLoadCallback(RoomItemView view) {
        this.owner = view;
    }

    @Override
    public void onCommandCompleted(Command photoLoadTask) {
        // Cleared on both outcomes, so the item holds no finished task.
        owner.pendingLoad = null;
        RoomBackgroundTask command = (RoomBackgroundTask) photoLoadTask;
        if (!command.isSucceeded()) {
            owner.screenshotImage.setVisibility(View.GONE);
            // Failure falls back to the photo-icon placeholder with no text, the same look
            // loadScreenshot uses when a background has no URL.
            owner.setPlaceholderVisible(true);
            owner.placeholderIcon.setImageResource(DrawableIds.icon_photo);
            owner.placeholderText.setVisibility(View.GONE);
            return;
        }
        Bitmap bmp = command.getBitmap();
        owner.screenshotImage.setImageBitmap(bmp);
    }
}
