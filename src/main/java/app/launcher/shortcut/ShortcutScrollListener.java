/*
 * Calls the host WidgetListView's adjustItemScale on every scroll step and once more when
 * scrolling comes to rest, so it runs both during motion and at the final position.
 */
package app.launcher.shortcut;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ShortcutScrollListener extends RecyclerView.OnScrollListener {
    public final WidgetListView host;

    public ShortcutScrollListener(WidgetListView host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            host.adjustItemScale();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        host.adjustItemScale();
    }
}
