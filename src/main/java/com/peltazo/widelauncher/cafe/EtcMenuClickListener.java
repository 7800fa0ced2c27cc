/*
 * Forwards a click on the card's extra menu button to ArticleCardView.onEtcMenuClick.
 */
package com.peltazo.widelauncher.cafe;

import android.view.View;

public final class EtcMenuClickListener implements View.OnClickListener {

    public final ArticleCardView card;

    public EtcMenuClickListener(ArticleCardView card) {
        this.card = card;
    }

    @Override
    public void onClick(final View v) {
        card.onEtcMenuClick(v);
    }
}
