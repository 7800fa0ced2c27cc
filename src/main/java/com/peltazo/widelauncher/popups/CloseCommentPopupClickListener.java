/*
 * Dialog button handler that holds the ArticleCommentPopup it was built with and only calls
 * closePopupView on it.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class CloseCommentPopupClickListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction; every click acts on this popup.
     */
    public final ArticleCommentPopup popup;

    public CloseCommentPopupClickListener(ArticleCommentPopup popup) {
        this.popup = popup;
    }

    /**
     * Closes the comment popup whichever dialog button was pressed; which is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.closePopupView();
    }
}
