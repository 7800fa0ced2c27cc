/*
 * After a command finishes, fades the room select popup's content view out over 400 ms and hands
 * the end of the animation to ShowFinishAnimationListener, which dismisses the popup.
 */
package com.peltazo.widelauncher.popups;

import android.view.View;

import app.ui.ViewAnimations;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class FadeOutOnCommandListener implements OnCommandCompletedListener {
    public final RoomSelectPopup popup;

    public FadeOutOnCommandListener(RoomSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        RoomSelectPopup popup = this.popup;
        View finishView = popup.contentView;
        // When there is no content view, nothing is animated and the popup is not dismissed here.
        if (finishView == null) return;

        ViewAnimations.fadeOutView(finishView, 400L, new ShowFinishAnimationListener(this));
    }
}
