/*
 * Re-runs the shortcut list filter after every edit of the search text by calling
 * populateRows(false) on the owning view.
 */
package app.launcher.shortcut;

import android.text.Editable;

import app.ui.TextWatcherAdapter;

/**
 * Filters the app list again whenever its search text changes.
 */
public final class ShortcutSearchWatcher extends TextWatcherAdapter {
    public final ShortcutLauncherView owner;

    public ShortcutSearchWatcher(ShortcutLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.populateRows(false);
    }
}
