/*
 * Reads the pendingBitmap that ImageDecodeCommand fills once that command finishes, untracking the
 * command and hiding the loading view before the upload starts.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.ImageSrc;

import java.util.ArrayList;

/** Passes the command's images and the pending bitmap on to ImageUploadPopup once the command completes. */
public final class ImageListUpdater implements OnCommandCompletedListener {
    public final ImageUploadPopup owner;

    public ImageListUpdater(ImageUploadPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // Once the popup has no base activity, nothing happens: the command stays tracked and the
        // loading view stays up.
        if (owner.getBaseActivity() == null) return;
        int i = ImageUploadPopup.DEFAULT_INDEX;
        owner.managedCommands.remove(command);
        owner.hideLoadingPopupView();
        owner.uploadImage((ArrayList<ImageSrc>)command.getData(), owner.pendingBitmap);
    }
}
