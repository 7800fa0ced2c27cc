/*
 * Dialog button handler that closes the ArticleCommentPopup's view whichever button is reported;
 * the dialog and button index are not used.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class CloseClickListener implements DialogInterface.OnClickListener {
    public final ArticleCommentPopup popup;

    public CloseClickListener(ArticleCommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.closePopupView();
    }
}
