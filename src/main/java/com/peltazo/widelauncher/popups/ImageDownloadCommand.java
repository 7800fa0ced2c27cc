package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import app.launcher.LauncherHelper;
import app.ui.FileUtil;

public final class ImageDownloadCommand extends ThreadCommand {
   public final DownloadScreenPopup popup;

   public ImageDownloadCommand(DownloadScreenPopup popup) {
      this.popup = popup;
   }

   @Override
   public void handleCommand() {
      String url = (String)this.getData();
      // The data must be a URL String. errorCode is set to -1 only when downloadUrl returns
      // non-null; the popup's downloadedSize is passed in.
      if(FileUtil.downloadUrl(url, LauncherHelper.getImageCacheFilename(AppBase.getInstance().getContext(), url, 1440, 1440), this.popup.downloadedSize) != null) {
         this.errorCode = -1;
      }

   }
}
