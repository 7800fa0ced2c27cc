/*
 * On an editor action in the comment field, runs the activity's doLoginJob2 with a
 * WriteCommentCommand for the popup. Nothing runs if the field is empty.
 */
package com.peltazo.widelauncher.popups;

import android.view.KeyEvent;
import android.widget.TextView;

import app.dialog.LoginActivityBase;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final ArticleCommentPopup owner;
    public LoginEditorActionListener(ArticleCommentPopup owner) {
        this.owner = owner;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false for empty text leaves the action unconsumed. The activity must be a
        // LoginActivityBase for the cast below to succeed.
        if (v.getText().length() ==0) {
            return false;
        }
        ((LoginActivityBase)owner.getBaseActivity()).doLoginJob2(new WriteCommentCommand(owner));
        return true;
    }
    
}
