package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ScreenShareCheckListener implements OnCommandCompletedListener {
    public final WriteArticlePopup popup;

    public ScreenShareCheckListener(WriteArticlePopup writeArticlePopup) {
        this.popup = writeArticlePopup;
    }

    @Override // com.qualavik.appframework.pattern.OnCommandCompletedListener
    public final void onCommandCompleted(Command command) {
        int i = WriteArticlePopup.DEFAULT_ZERO;
        this.popup.hideKeyboard();
        if (this.popup.isQnaTarget()) {
            this.popup.submitPost();
            return;
        }
        AppSourceType appSourceType = AppSourceType.ScreenShare;
        // Other targets ask for the screen-share permission when it is needed. The room images are
        // uploaded and the post sent after that, or directly when no permission is needed.
        if (PermissionPopup.needPopup(appSourceType)) {
            new PermissionPopup(this.popup.getContext(), this.popup.getPopupController(), appSourceType, new PermissionGrantedListener(this.popup, 1)).show();
        } else {
            this.popup.checkRoomImagesAndSubmit();
        }
    }
}
