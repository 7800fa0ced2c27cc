/*
 * Once the login command from LoginRetryClickListener's doLoginJob2 completes, sends a
 * DeleteComment JSON request for the popup's selected comment on the current article, without
 * checking the completed command's outcome. The popup shows its loading view, adds the request to
 * its managed commands and receives the result itself.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

public final class CommentDeleteResultHandler implements OnCommandCompletedListener {
    public final LoginRetryClickListener listener;

    public CommentDeleteResultHandler(LoginRetryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCommandCompleted(Command command) {
        ArticleCommentPopup p = listener.popup;
        p.showLoadingPopupView();

        JsonRequest lc = new JsonRequest(p.getContext(), AppBase.getInstance().getAPIUrl("DeleteComment"));
        p.managedCommands.add(lc);
        lc.setOnCommandResult(p);
        // Tag 4 is what the popup receives with this request's result, telling it apart from the
        // popup's other requests.
        lc.setTag(4);
        lc.addPostBodyVariable("postUid", p.articleData.getPostUid());
        lc.addPostBodyVariable("commentUid", p.selectedComment.getCommentUid());
        lc.execute();
    }
}
