/*
 * Runs when a PhotoCropTask started by FilterPopup finishes. It drops the task from the popup's
 * managed commands and hides the loading view. If the popup still has a controller and the crop
 * produced a URI, it records the URI, sends the temporary bitmap out for background-image crops
 * and closes the popup.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.launcher.task.PhotoCropTask;
import app.launcher.LauncherHelper;

/** Stores the crop result in FilterPopup and closes the popup. */
public final class BackgroundImageLoadHandler implements OnCommandCompletedListener {
    public final FilterPopup owner;

    public BackgroundImageLoadHandler(FilterPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.removeManagedCommand(command);
        owner.hideLoadingPopupView();
        PhotoCropTask task = (PhotoCropTask)command;
        // With no popup controller, the result is dropped and resultUri is left untouched.
        if (owner.getPopupController() != null) {
            owner.resultUri = task.getResultUri();
            // A null result URI leaves the popup open and dismissArg unchanged.
            if (owner.resultUri != null) {
                owner.dismissArg = 1;
                if (owner.cropMode == CropMode.BGImage) {
                    Bitmap bitmap = task.getTempBitmap();
                    if (bitmap != null) {
                        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SET_TEMP_BG_IMAGE, bitmap);
                    }
                }
                owner.closePopupView();
            }
        }
    }
}
