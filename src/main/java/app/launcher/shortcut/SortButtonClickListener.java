/*
 * Routes a click on one of the app list's buttons to the owning ShortcutLauncherView, picking the
 * handler by the actionId fixed at construction. The debouncing base class decides when
 * handleOnClick runs.
 */
package app.launcher.shortcut;

import android.view.View;

import app.ui.DebouncedClickListener;

/**
 * The app list's sort and mode buttons: 0 install time, 1 name, 2 usage, any other the list mode.
 */
public final class SortButtonClickListener extends DebouncedClickListener {

    public final ShortcutLauncherView owner;
    public final int actionId;

    public SortButtonClickListener(ShortcutLauncherView owner, int actionId) {
        super();
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public final void handleOnClick(View v) {
        // Any value other than 0, 1 or 2, negative ones included, falls to the mode toggle.
        switch (actionId) {
            case 0:
                owner.onSortInstallClick(v);
                break;
            case 1:
                owner.onSortNameClick(v);
                break;
            case 2:
                owner.onSortUsageClick(v);
                break;
            default:
                owner.onChangeModeClick(v);
                break;
        }
    }
}
