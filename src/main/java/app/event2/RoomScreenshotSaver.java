/*
 * Background command that saves the Bitmap set as its data as a JPEG under the room's screenshot
 * filename.
 */
package app.event2;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.ThreadCommand;
import app.launcher.LauncherHelper;
import app.ui.ImageUtils;

public final class RoomScreenshotSaver extends ThreadCommand {
	public final int roomNo;
	public RoomScreenshotSaver(int roomNo) {
		this.roomNo = roomNo;
	}

	@Override
	public void handleCommand() {
		Bitmap bitmap = (Bitmap) getData();

		String filename = LauncherHelper.getRoomScreenShotFilename(roomNo);
		// The lock only serializes saves that receive the same String object.
		synchronized (filename) {
			ImageUtils.saveBitmapToJpg(bitmap, filename, 90);
		}
	}
}
