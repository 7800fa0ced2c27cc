/*
 * Forwards clicks on a timeline comment's confirm button to the owning TimelineItemHolder's
 * onCommentConfirmClick, passing along the clicked view.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

/**
 * 타임라인 댓글 확인 버튼 클릭 리스너
 */
public final class CommentConfirmClickListener implements View.OnClickListener {
    public final TimelinePopup.TimelineItemHolder owner;

    public CommentConfirmClickListener(TimelinePopup.TimelineItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCommentConfirmClick(v);
    }
}
