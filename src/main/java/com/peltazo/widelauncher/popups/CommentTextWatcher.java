/*
 * Passes each edit of ArticleCommentPopup's comment input to updateSendButton, which does the
 * work. Only afterTextChanged is overridden; the other callbacks come from TextWatcherAdapter.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

/**
 * 댓글 입력 내용이 바뀌면 전송 버튼 상태를 갱신한다.
 */
public final class CommentTextWatcher extends TextWatcherAdapter {
    public final ArticleCommentPopup owner;

    public CommentTextWatcher(ArticleCommentPopup owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit so the send button matches the current text.
        owner.updateSendButton();
    }
}
