/*
 * Background command that copies the image at FilterPopup's source URI into a new internal photo
 * file. It then sets that file's URI as the command's data.
 */
package com.peltazo.widelauncher.popups;

import android.net.Uri;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import app.launcher.LauncherHelper;
import app.ui.FileUtil;
import app.ui.ImageUtils;

import java.io.File;

public final class ImageUriSaveCommand extends ThreadCommand {
    public final FilterPopup popup;

    public ImageUriSaveCommand(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleCommand() {
        String path = ImageUtils.getRealPathFromURI(AppBase.getInstance().getContext(), popup.sourceUri);
        // When the URI yields no file path, the extension stays .jpg. Otherwise the path's
        // extension is used, with .jpg passed as the default.
        String fileExt = ".jpg";
        if (path != null) {
            fileExt = FileUtil.extractFileExt(path, fileExt);
        }
        String saveFilePath = LauncherHelper.getNewInternalPhotoFilename(false, fileExt);
        // If the copy fails, the command returns without setting data; PhotoLoadedListener in this
        // document shows a load error when the data is null.
        if (FileUtil.saveUriToFile(AppBase.getInstance().getContext(), popup.sourceUri, saveFilePath) == false) {
            return;
        }
        setData(Uri.fromFile(new File(saveFilePath)));
    }
}
