/*
 * Dialog button handler that reloads the article by calling loadArticle on the
 * ArticleCommentPopup, whichever button was pressed.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

public final class RefreshClickListener implements DialogInterface.OnClickListener {
    public final ArticleCommentPopup popup;

    public RefreshClickListener(ArticleCommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        popup.loadArticle();
    }
}
