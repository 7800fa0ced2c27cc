/*
 * Click listener for an ArticleCommentPopup that calls loadComments(false) on it for every click.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

public final class PanelCloseClickListener implements View.OnClickListener {
    public final ArticleCommentPopup panel;
    public PanelCloseClickListener(ArticleCommentPopup owner) {
        this.panel = owner;
    }
    @Override
    public void onClick(View view) {
        panel.loadComments(false);
    }
}
