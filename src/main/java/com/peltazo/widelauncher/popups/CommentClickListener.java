/*
 * Handles debounced clicks in an ArticleCommentPopup and chooses the action by actionType. Codes 1
 * and 2 call the popup's edit-cover and send handlers. Code 0 and every other code open a
 * HelpDeskListPopup for the comment's author. Nothing is opened when the popup's target is "QNA"
 * or "NOTICE".
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

import com.peltazo.widelauncher.cafe.ArticleComment;

public final class CommentClickListener extends DebouncedClickListener {
    public final ArticleCommentPopup owner;
    public final int actionType;
    public CommentClickListener(ArticleCommentPopup owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View view){
        switch(actionType) {
            case 0:
                // The constants come first in equals, so a null target counts as neither value and
                // the author popup still opens.
                if (!"QNA".equals(owner.target) && !"NOTICE".equals(owner.target)) {
                    // In this case the clicked view itself must carry the ArticleComment as its
                    // tag.
                    ArticleComment comment = (ArticleComment) view.getTag();
                    new HelpDeskListPopup(owner.getContext(), owner.getPopupController(), "USER", comment.getRegUid(), comment.getNickname()).show();
                }
                break;
            case 1:
                owner.onEditCoverClick(view);
                break;
            case 2:
                owner.onSendButtonClick(view);
                break;
            default:
                if (!"QNA".equals(owner.target) && !"NOTICE".equals(owner.target)) {
                    // For any other action code, the comment is read from the tag of the clicked
                    // view's grandparent. That means the click must come from a view nested two
                    // levels inside the tagged comment row.
                    ArticleComment comment = (ArticleComment) ((View) view.getParent().getParent()).getTag();
                    new HelpDeskListPopup(owner.getContext(), owner.getPopupController(), "USER", comment.getRegUid(), comment.getNickname()).show();
                }
                break;
        }
    }
}
