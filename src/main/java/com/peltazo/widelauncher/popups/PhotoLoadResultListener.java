/*
 * Finishes a thumbnail load for the article popup. It hides the loading view, removes the command
 * from the popup's managed commands and clears the pending photo selection. It then adds a photo
 * view for each loaded item, in list order.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.data.PhotoStateData;

import app.launcher.task.LoadPhotoThumbnailCommand;
import app.ui.AppLogger;

public final class PhotoLoadResultListener implements OnCommandCompletedListener
{
    public final WriteArticlePopup owner;

    public PhotoLoadResultListener(WriteArticlePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command)
    {
        owner.hideLoadingPopupView();

        owner.managedCommands.remove(command);
        owner.selectedPhotos = null;

        LoadPhotoThumbnailCommand c = (LoadPhotoThumbnailCommand)command;
        PhotoStateData[] photoList = c.getPhotoList();
        if (AppLogger.canLog) {
            AppLogger.writeLog("LoadPhotoCommand Result : " + photoList.length);
        }

        for(PhotoStateData data : photoList)
        {
            // Items whose bitmap failed to load are skipped, and when logging is on their URI is
            // logged.
            if (data.getBitmap() != null) {
                owner.addPhotoView(data);
            } else if (AppLogger.canLog){
                AppLogger.writeLog("Loading Bitmap Failed ; " + data.getUri());
            }
        }
    }
}
