/*
 * Routes a debounced click on the shortcut page's sort controls to ShortcutPageView, picking the
 * handler by a fixed action id.
 */
package app.launcher.shortcut;

import android.view.View;

import app.ui.DebouncedClickListener;

public final class SortClickHandler extends DebouncedClickListener {

    public final int actionId;
    public final ShortcutPageView controller;

    public SortClickHandler(ShortcutPageView controller, int actionId) {
        super();
        this.actionId = actionId;
        this.controller = controller;
    }

    @Override
    public final void handleOnClick(View v) {
        // Ids 0, 1 and 2 pick the custom, usage-sort and name-sort handlers; any other id, not
        // only 3, falls through to the mode-change handler.
        switch (actionId) {
            case 0:
                controller.onCustomClick(v);
                break;
            case 1:
                controller.onSortUsageClick(v);
                break;
            case 2:
                controller.onSortNameClick(v);
                break;
            default:
                controller.onChangeModeClick(v);
                break;
        }
    }
}
