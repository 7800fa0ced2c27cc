/*
 * Completion listener for an ImageUploadPopup request. It drops the command from the popup's
 * managed list, hides the loading view, then passes the command, cast to JsonRequest, to
 * onUploadResult.
 */
package com.peltazo.widelauncher.popups;

import app.http.JsonRequest;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LoadingCommandListener implements OnCommandCompletedListener {
    public final ImageUploadPopup owner;
    public LoadingCommandListener(ImageUploadPopup owner) { this.owner = owner; }

    @Override
    public void onCommandCompleted(Command command) {
        int defaultIndex = ImageUploadPopup.DEFAULT_INDEX;
        owner.managedCommands.remove(command);
        owner.hideLoadingPopupView();
        // The cast throws ClassCastException if the command is not a JsonRequest.
        owner.onUploadResult((JsonRequest)command);
    }
}
