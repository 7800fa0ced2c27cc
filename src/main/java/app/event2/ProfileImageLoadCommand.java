/*
 * Threaded command that decodes the image at the stored Uri into a bitmap through ImageUtils, with
 * 360 as the size argument, and sets the result as the command's data, where a completion listener
 * reads it with getData.
 */
package app.event2;

import android.net.Uri;

import app.ui.ImageUtils;
import com.qualavik.appframework.pattern.ThreadCommand;

public final class ProfileImageLoadCommand extends ThreadCommand {
    public final ProfileUpdater updater;
    public final Uri uri;

    public ProfileImageLoadCommand(ProfileUpdater profileUpdater, Uri uri) {
        this.updater = profileUpdater;
        this.uri = uri;
    }

    @Override
    public void handleCommand() {
        setData(ImageUtils.decodeBitmapFromUri(this.updater.getAppContext(), this.uri, 360));
    }
}
