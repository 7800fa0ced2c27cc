/*
 * A vertical LinearLayoutManager that stops vertical scrolling while its host list has blockScroll
 * set.
 */
package app.launcher.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class BlockableLinearLayoutManager extends LinearLayoutManager {
    public final JsonListView host;

    public BlockableLinearLayoutManager(JsonListView host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public boolean canScrollVertically() {
        JsonListView hostView = this.host;
        if (hostView.blockScroll)
            return false;
        return super.canScrollVertically();
    }
}
