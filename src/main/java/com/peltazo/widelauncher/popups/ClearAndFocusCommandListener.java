/*
 * Runs when a search command completes: it clears the popup's searchTask reference, then focuses
 * the keyword field and shows the keyboard so the user can type again.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class ClearAndFocusCommandListener implements OnCommandCompletedListener {
    public final SearchKeywordPopup searchPopup;
    public ClearAndFocusCommandListener(SearchKeywordPopup searchPopup) {
        this.searchPopup = searchPopup;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        searchPopup.searchTask = null;
        searchPopup.keywordEdit.requestFocus();
        searchPopup.showKeyboard();
    }
}
