/*
 * When the command it listens to completes, hides ArticleCommentPopup's offline cover by setting
 * it to GONE, whatever the command's outcome.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class HideIndicatorListener implements OnCommandCompletedListener {
    public final ArticleCommentPopup owner;

    public HideIndicatorListener(ArticleCommentPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        owner.offlineCover.setVisibility(View.GONE);
    }
    
}
