package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class SearchTextWatcher4 extends TextWatcherAdapter
{
    public final YoutubeSearchPopup popup;

    public SearchTextWatcher4(YoutubeSearchPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Re-evaluates the OK button after every edit of the search text.
        popup.updateOkButton();
    }
}
