/*
 * Runs as a thread command that finds which of the room's images still need downloading. The room
 * info appends its URLs to a local list, and each non-empty URL whose cache file is missing is
 * added to the popup's pendingUrls.
 */
package com.peltazo.widelauncher.popups;

import java.util.ArrayList;

import android.content.Context;

import app.launcher.LauncherHelper;
import app.ui.FileUtil;
import util.StringUtils;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

public final class CollectUncachedImagesCommand extends ThreadCommand {
    public final DownloadScreenPopup popup;
    public CollectUncachedImagesCommand(DownloadScreenPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleCommand() {
        ArrayList<String> totalUrls = new ArrayList<>();
        DownloadScreenPopup popup = this.popup;
        popup.roomInfo.addDownloadUrlToList(totalUrls);
        for (String url : totalUrls) {
            if (StringUtils.isEmpty(url)) continue;

            Context context = AppBase.getInstance().getContext();
            // The cache filename is derived from the URL with 1440 by 1440 arguments, so only a
            // file cached under those same arguments counts as present.
            String imageFile = LauncherHelper.getImageCacheFilename(context, url, 1440, 1440);
            if (!FileUtil.fileExists(imageFile)) {
                popup.pendingUrls.add(url);
            }
        }

    }
}
