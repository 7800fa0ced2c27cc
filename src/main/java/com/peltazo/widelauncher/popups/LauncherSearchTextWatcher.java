/*
 * Debounces SearchLauncherView's search field. Each edit replaces a DelayedCommand stored on the
 * view, and only the surviving command's completion reaches ShortcutCompletedListener.
 */
package com.peltazo.widelauncher.popups;

import android.text.Editable;

import app.ui.TextWatcherAdapter;
import com.qualavik.appframework.pattern.DelayedCommand;

public final class LauncherSearchTextWatcher extends TextWatcherAdapter {
    public final SearchLauncherView owner;

    public LauncherSearchTextWatcher(SearchLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each edit cancels the pending command and restarts a 100 ms wait, so only the last edit
        // in a burst runs.
        if (owner.pendingCommand != null) owner.pendingCommand.cancel();

        // Stored on the view before execute, so the next edit finds it and can cancel it.
        owner.pendingCommand = new DelayedCommand(100L);
        // The completion listener gets this watcher, not the view.
        owner.pendingCommand.setOnCommandResult(new ShortcutCompletedListener(this));
        owner.pendingCommand.execute();
    }
}
