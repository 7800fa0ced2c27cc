/*
 * Completion handler for the image upload popup's request. Unless the popup's activity is gone, it
 * removes the command from the popup's managed list, hides the loading view, and passes the
 * command, cast to JsonRequest, to onUploadResult.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

public final class TaskCompletedListener implements OnCommandCompletedListener {
    public final ImageUploadPopup owner;

    public TaskCompletedListener(ImageUploadPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // With no activity it returns before touching any view or the managed command list.
        if (owner.getBaseActivity() == null) return;
        int defaultIndex = ImageUploadPopup.DEFAULT_INDEX;

        owner.managedCommands.remove(command);

        owner.hideLoadingPopupView();
        owner.onUploadResult((JsonRequest) command);
    }
}
