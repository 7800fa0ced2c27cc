/*
 * Debounces typing in AppListPopup's search box: every edit cancels the pending 200 ms command and
 * starts a new one, so only the last edit in a burst reaches CommandCompletedListener. The clear
 * button is shown whenever the search text is non-empty.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;
import android.view.View;

import app.ui.TextWatcherAdapter;
import com.qualavik.appframework.pattern.DelayedCommand;

public final class SearchTextWatcher extends TextWatcherAdapter {
    final public AppListPopup owner;
    public SearchTextWatcher(AppListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.pendingCommand != null) {
            owner.pendingCommand.cancel();
            owner.pendingCommand = null;
        }

        owner.pendingCommand = new DelayedCommand(200);
        owner.pendingCommand.setOnCommandResult(new CommandCompletedListener(this));
        owner.pendingCommand.execute();
        owner.clearButton.setVisibility(owner.searchEdit.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
