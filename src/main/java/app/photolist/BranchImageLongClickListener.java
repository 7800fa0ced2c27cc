/*
 * Forwards a long press on an image row to the holder's onItemLongClick with its currently bound
 * ItemResource, consuming the event.
 */
package app.photolist;

import android.view.View;

public final class BranchImageLongClickListener implements View.OnLongClickListener {
    public final BranchImageViewHolder holder;

    public BranchImageLongClickListener(BranchImageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        final BranchImageViewHolder h = holder;
        h.onItemLongClick(h.resource);
        return true;
    }
}
