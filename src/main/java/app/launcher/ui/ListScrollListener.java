/*
 * Keeps the host's scrollOffset up to date by adding each vertical scroll delta to it.
 */
package app.launcher.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final JsonListView host;

    public ListScrollListener(JsonListView host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        JsonListView hostView = this.host;
        // Example: offset 30 and a scroll of dy = -50 give -20, which is clamped to 0, so the
        // offset never goes negative.
        hostView.scrollOffset += dy;
        if (hostView.scrollOffset < 0)
            hostView.scrollOffset = 0;
    }
}
