/*
 * Starts deleting a comment. The ArticleComment is taken from the clicked view's tag and stored as
 * the popup's selectedComment. Then a confirmation message is shown, with a
 * LoginRetryClickListener on the popup as its positive handler and no negative handler.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.cafe.ArticleComment;

public final class CommentDeleteClickListener implements View.OnClickListener {
    public final ArticleCommentPopup owner;
    public CommentDeleteClickListener(ArticleCommentPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        ArticleComment comment = (ArticleComment) view.getTag();
        // The selection is stored before the dialog appears, so it is already set by the time any
        // confirm handler runs.
        owner.selectedComment = comment;
        owner.getBaseActivity().showConfirmMessage(owner.getString(StringResourceIds.board_alert_delete_comment), new LoginRetryClickListener(owner), null);

    }
}
