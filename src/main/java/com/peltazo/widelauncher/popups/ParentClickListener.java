/*
 * Removes an attachment from a WriteArticlePopup. It takes the clicked view's grandparent, stores
 * it as the pending view, and asks the owner to remove it.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

/**
 * 클릭된 뷰의 상위 뷰를 넘겨 처리함
 */
public final class ParentClickListener implements View.OnClickListener {
    public final WriteArticlePopup owner;

    public ParentClickListener(WriteArticlePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        View subImageView = (View)v.getParent().getParent();
        owner.pendingRemoveView = subImageView;

        owner.removePendingView();
    }
}
