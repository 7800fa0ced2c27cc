/*
 * Routes debounced clicks from HelpQnaPopupView to one of its handlers, chosen by the id given at
 * construction.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class PopupClickHandler extends DebouncedClickListener {
    public final int clickId;
    public final HelpQnaPopupView owner;

    public PopupClickHandler(HelpQnaPopupView owner, int clickId) {
        this.clickId = clickId;
        this.owner = owner;
    }

    @Override
    public final void handleOnClick(View view) {
        // Ids 0 to 3 select onIntroVideoClick, onQnAClick, onHelpTabClick and onClickHelpVideo;
        // every other id falls through to onShoutClick.
        switch (this.clickId) {
            case 0:
                this.owner.onIntroVideoClick(view);
                break;
            case 1:
                this.owner.onQnAClick(view);
                break;
            case 2:
                this.owner.onHelpTabClick(view);
                break;
            case 3:
                this.owner.onClickHelpVideo(view);
                break;
            default:
                this.owner.onShoutClick(view);
                break;
        }
    }
}
