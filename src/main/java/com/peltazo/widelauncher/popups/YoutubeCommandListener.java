/*
 * Runs when the delayed focus command of a YoutubeSearchPopup finishes. It clears the popup's
 * pending-command reference, and unless the popup was dismissed it focuses the keyword field and
 * shows the keyboard.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class YoutubeCommandListener implements OnCommandCompletedListener {
    public final YoutubeSearchPopup popup;
    public YoutubeCommandListener(YoutubeSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onCommandCompleted(Command command){
        // The reference is cleared before the dismissal check, so it is released on both paths.
        popup.focusCommand = null;

        // Without this check, the keyboard could open for a popup that is already gone.
        if (popup.dismissed)
            return;

        popup.keywordEdit.requestFocus();
        popup.showKeyboard();
    }
}
