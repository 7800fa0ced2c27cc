package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import app.dialog.LoginActivityBase;

/**
 * Runs the login job and deletes the selected comment when it completes. The base activity must be
 * an LoginActivityBase.
 */
public final class LoginRetryClickListener implements DialogInterface.OnClickListener {
    public final ArticleCommentPopup popup;

    public LoginRetryClickListener(ArticleCommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((LoginActivityBase)popup.getBaseActivity()).doLoginJob2(new CommentDeleteResultHandler(this));
    }
}
