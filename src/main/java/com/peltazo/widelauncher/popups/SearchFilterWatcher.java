/*
 * Text watcher that asks its WriteArticlePopup to refresh the send button after every edit of the
 * watched field.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class SearchFilterWatcher extends TextWatcherAdapter {
    public final WriteArticlePopup owner;

    public SearchFilterWatcher(WriteArticlePopup writeArticlePopup) {
        this.owner = writeArticlePopup;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.updateSendButton();
    }
}
