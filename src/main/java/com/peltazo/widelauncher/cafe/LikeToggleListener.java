/*
 * Completes the SetLikePost request from ArticleDetailBase and, on success, flips the local like
 * flag before notifying the owner.
 */
package com.peltazo.widelauncher.cafe;

import app.http.JsonRequest;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class LikeToggleListener implements OnCommandCompletedListener {
 public final ArticleDetailBase owner;

    public LikeToggleListener(final ArticleDetailBase owner) {
     this.owner = owner;
 }

    @Override
    public void onCommandCompleted(final Command cmd) {
        final ArticleDetailBase owner = this.owner;
        owner.hideLoadingPopupView();

        final JsonRequest cmdConfig = (JsonRequest) cmd;
        // On a nonzero error the like state stays unchanged.
        if (cmdConfig.getErrorCode() != 0) {
            if (owner.getBaseActivity() == null) {
                return;
            }
            owner.getBaseActivity().showMessage(cmdConfig.getErrorMsg());
            return;
        }

        // The flip is local and inverts whatever currentArticle holds now, so it relies on
        // currentArticle still being the article the request was sent for.
        owner.currentArticle.updateLiked(!owner.currentArticle.isLiked());
        owner.onLikeChanged();

    }

}
