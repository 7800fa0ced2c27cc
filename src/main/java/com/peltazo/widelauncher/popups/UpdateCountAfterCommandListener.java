/*
 * After the popup's command completes, removes it from the managed commands, sets totalCount to
 * the size of pendingUrls, which CollectUncachedImagesCommand fills, and calls downloadNext.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class UpdateCountAfterCommandListener implements OnCommandCompletedListener {
    public final DownloadScreenPopup popup;
    public UpdateCountAfterCommandListener(DownloadScreenPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        DownloadScreenPopup popup = this.popup;
        popup.removeManagedCommand(cmd);
        popup.totalCount = popup.pendingUrls.size();
        popup.downloadNext();
    }
}
