/*
 * When any command completes, asks the card to request use of a room again, whatever the command's
 * outcome.
 */
package com.peltazo.widelauncher.cafe;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class RefreshCardListener implements OnCommandCompletedListener {

    public final ArticleCardView card;

    public RefreshCardListener(ArticleCardView card) {
        this.card = card;
    }

    @Override
    public void onCommandCompleted(final Command cmd) {
        card.requestUseRoom();
    }

}
