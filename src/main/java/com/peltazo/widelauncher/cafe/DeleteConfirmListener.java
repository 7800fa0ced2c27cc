/*
 * Reacts to the delete confirmation dialog by posting DeletePost for the owner's current article,
 * with loading shown until DeleteArticleListener handles the reply.
 */
package com.peltazo.widelauncher.cafe;

import android.content.DialogInterface;

import app.http.JsonRequest;

import com.qualavik.appframework.base.AppBase;

public final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final ArticleDetailBase owner;

    public DeleteConfirmListener(final ArticleDetailBase owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final ArticleDetailBase owner = this.owner;
        owner.showLoadingPopupView();

        final JsonRequest cmd = new JsonRequest(owner.getContext(),  AppBase.getInstance().getAPIUrl("DeletePost"));
        // Registered before execute so that DeleteArticleListener can remove it from
        // managedCommands on completion.
        owner.managedCommands.add(cmd);
        cmd.setOnCommandResult(new DeleteArticleListener(owner));
        cmd.addPostBodyVariable("target", owner.getTarget());
        cmd.addPostBodyVariable("targetUid", owner.getTargetUid());
        // currentArticle was set by confirmDeleteCard before the dialog opened; the button value
        // is not checked, so any button that reaches this listener deletes.
        cmd.addPostBodyVariable("postUid", owner.currentArticle.getPostUid());
        cmd.execute();
    }
}
