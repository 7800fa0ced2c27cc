/*
 * Click handler on a web link's remove control in WriteArticlePopup. It records the view to remove
 * on the popup, then asks the popup to remove it.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class RemoveWebLinkClickListener implements View.OnClickListener {
    public final WriteArticlePopup owner;

    public RemoveWebLinkClickListener(WriteArticlePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The view removed is the clicked view's grandparent, so the layout must keep that
        // two-level nesting.
        View pendingView = (View)view.getParent().getParent();

        // Stored on the popup first because removePendingView takes no argument and reads
        // pendingRemoveView.
        owner.pendingRemoveView = pendingView;
        owner.removePendingView();
    }
}
