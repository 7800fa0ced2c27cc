/*
 * Text watcher bound to one YoutubeSearchPopup; only afterTextChanged is overridden, so the other
 * TextWatcherAdapter callbacks keep their inherited behavior.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

public final class YoutubeSearchTextWatcher extends TextWatcherAdapter
{
    public final YoutubeSearchPopup popup;

    public YoutubeSearchTextWatcher(YoutubeSearchPopup popup)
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
