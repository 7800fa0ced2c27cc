/*
 * Finishes FilterPopup's photo load. It hides the loading view and stores the command's Uri
 * result. It then closes the popup with dismissArg 1, or shows a load-error message when the
 * result is null.
 */
package com.peltazo.widelauncher.popups;

import android.net.Uri;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.StringResourceIds;

public final class PhotoLoadedListener implements OnCommandCompletedListener {
    public final FilterPopup owner;

    public PhotoLoadedListener(FilterPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // With the activity gone, nothing is touched, not even the loading view.
        if (owner.getBaseActivity() == null) {
            return;
        }
        owner.hideLoadingPopupView();
        owner.resultUri = (Uri) cmd.getData();
        if (owner.resultUri == null) {
            String msg = owner.getString(StringResourceIds.error_load_iamge);
            owner.getBaseActivity().showMessage(msg);
            return;
        }
        owner.dismissArg = 1;
        owner.closePopupView();
    }
    
}
