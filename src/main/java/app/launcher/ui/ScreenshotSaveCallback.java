/*
 * After a room's background photo loads from its URL, saves the bitmap as the room's screenshot
 * file and clears the image view's task tag.
 */
package app.launcher.ui;

import android.graphics.Bitmap;

import app.launcher.LauncherHelper;
import app.ui.ImageUtils;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import photoviewer.PhotoLoadTask;

public final class ScreenshotSaveCallback implements OnCommandCompletedListener {
    public final RoomItemView owner;

    public ScreenshotSaveCallback(RoomItemView view) {
        this.owner = view;
    }

    @Override
    public void onCommandCompleted(Command saveCommand) {
        PhotoLoadTask command = (PhotoLoadTask) saveCommand;
        Bitmap bmp = command.getBitmap();
        if (bmp != null)
            ImageUtils.saveBitmapToJpg(bmp, LauncherHelper.getRoomScreenShotFilename(owner.roomInfo.getRoomNo()), 90);
        command.getImageView().setTag(null);
    }
}
