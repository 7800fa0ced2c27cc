/*
 * Completion listener for profile-image loading. It removes the command from ProfileUpdater's
 * managed list and hides the loading popup. When the data holds a decoded bitmap, it uploads that
 * bitmap with the nickname currently stored in MyProfile; a null bitmap ends without an upload.
 */
package app.event2;

import android.graphics.Bitmap;

import app.launcher.MyProfile;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ProfileImageResultListener implements OnCommandCompletedListener {
    public final ProfileUpdater updater;

    public ProfileImageResultListener(ProfileUpdater profileUpdater) {
        this.updater = profileUpdater;
    }

    @Override
    public void onCommandCompleted(Command sender) {
        this.updater.removeManagedCommand(sender);
        ManagedHandler.getMainActivity().hideLoadingPopupView();
        Bitmap bmp = (Bitmap) sender.getData();
        if (bmp != null) {
            this.updater.uploadProfile(bmp, MyProfile.getProfile().getNickname());
        }
    }
}
