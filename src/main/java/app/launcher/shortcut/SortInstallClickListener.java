/*
 * Forwards plain clicks to ShortcutPageView.onSortInstallClick; unlike SortClickHandler, it has no
 * debouncing base class.
 */
package app.launcher.shortcut;

import android.view.View;

public final class SortInstallClickListener implements View.OnClickListener {

    public final ShortcutPageView controller;

    public SortInstallClickListener(ShortcutPageView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.onSortInstallClick(v);
    }
}
