/*
 * Forwards each layout pass reported for a RecyclerViewEx to the host WidgetListView's
 * adjustItemScale; the view passed in is not used.
 */
package app.launcher.shortcut;

import app.launcher.ui.RecyclerViewExLayoutListener;

import com.peltazo.widelauncher.controls.RecyclerViewEx;

public final class ShortcutLayoutListener implements RecyclerViewExLayoutListener {
    public final WidgetListView host;

    public ShortcutLayoutListener(WidgetListView host) {
        this.host = host;
    }

    @Override
    public void onRecyclerViewExLayout(RecyclerViewEx recyclerView) {
        host.adjustItemScale();
    }
}
