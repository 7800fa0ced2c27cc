/*
 * Text watcher for SearchKeywordPopup's keyword field. Only afterTextChanged is overridden, and it
 * hands the work to the popup's updateSearchButton.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class SearchKeywordTextWatcher extends TextWatcherAdapter {
    public final SearchKeywordPopup owner;

    public SearchKeywordTextWatcher(SearchKeywordPopup owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Re-evaluates the search button after every edit.
        owner.updateSearchButton();
    }
}
