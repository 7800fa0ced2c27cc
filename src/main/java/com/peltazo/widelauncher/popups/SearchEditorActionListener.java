/*
 * Treats every editor action from the search field, whatever its action id or key event, as a
 * press of the search popup's search button, with null as the view.
 */
package com.peltazo.widelauncher.popups;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchKeywordPopup owner;

    public SearchEditorActionListener(SearchKeywordPopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        owner.onSearchClick(null);
        // Returning true reports the action as handled.
        return true;
    }
}
