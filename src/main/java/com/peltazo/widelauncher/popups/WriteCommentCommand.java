package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

/**
 * Runs after login completes and posts the trimmed comment text. The text is read now, not when
 * the action was triggered.
 */
public final class WriteCommentCommand implements OnCommandCompletedListener {
    public final ArticleCommentPopup owner;

    public WriteCommentCommand(ArticleCommentPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        ArticleCommentPopup popup = owner;
        String content = popup.commentInput.getText().toString().trim();

        popup.showLoadingPopupView();
        JsonRequest add = new JsonRequest(popup.getContext(), AppBase.getInstance().getAPIUrl("WriteComment"));
        // Tracked by the popup. The result goes to the popup, and tag 2 tells it this is a
        // write-comment response.
        popup.managedCommands.add(add);
        add.setOnCommandResult(popup);
        add.setTag(2);
        add.addPostBodyVariable("postUid", popup.postUid);
        add.addPostBodyVariable("content", content);
        add.addPostBodyVariable("tseq", popup.tseq + "");
        add.execute();
        
    }
    
}
