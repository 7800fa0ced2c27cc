/*
 * Completes a DeletePost request: it ends the loading state, drops the command from the owner's
 * managed list and, on success, tells the owner the article is gone.
 */
package com.peltazo.widelauncher.cafe;

import app.http.JsonRequest;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class DeleteArticleListener implements OnCommandCompletedListener {
    public final ArticleDetailBase owner;

    public DeleteArticleListener(final ArticleDetailBase owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(final Command cmd) {
        final ArticleDetailBase owner = this.owner;
        owner.hideLoadingPopupView();

        owner.managedCommands.remove(cmd);

        final JsonRequest cmdConfig = (JsonRequest) cmd;
        // Any nonzero error code counts as failure and onArticleDeleted is not called; the message
        // is shown only while the owner still has a base activity.
        if (cmdConfig.getErrorCode() != 0) {
            if (owner.getBaseActivity() == null) {
                return;
            }
            owner.getBaseActivity().showMessage(cmdConfig.getErrorMsg());
            return;
        }

        owner.onArticleDeleted();

    }

}
