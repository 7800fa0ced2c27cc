/*
 * When the command it listens to completes, posts the trimmed comment text to the WriteComment API
 * with the popup's postUid and tseq. The loading view shows while the request runs.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.http.JsonRequest;

public final class WriteCommentCommand implements OnCommandCompletedListener {
    public final ArticleCommentPopup owner;

    public WriteCommentCommand(ArticleCommentPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        // The text is read when the command completes, not when this listener is created.
        String content = owner.commentInput.getText().toString().trim();

        owner.showLoadingPopupView();
        JsonRequest add = new JsonRequest(owner.getContext(), AppBase.getInstance().getAPIUrl("WriteComment"));
        // The request is tracked in managedCommands and its result goes to the popup itself; tag 2
        // marks this request for the popup's result handler.
        owner.managedCommands.add(add);
        add.setOnCommandResult(owner);
        add.setTag(2);
        add.addPostBodyVariable("postUid", owner.postUid);
        add.addPostBodyVariable("content", content);
        // tseq is sent as its string form, made by concatenating with an empty string.
        add.addPostBodyVariable("tseq", owner.tseq + "");
        add.execute();
        
    }
    
}
