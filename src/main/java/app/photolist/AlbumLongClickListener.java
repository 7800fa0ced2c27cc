/*
 * Forwards a long press on an album row to the holder's onItemLongClick with the album currently
 * bound to it, consuming the event.
 */
package app.photolist;

import android.view.View;

public final class AlbumLongClickListener implements View.OnLongClickListener {
    public final AlbumViewHolder holder;

    public AlbumLongClickListener(AlbumViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        final AlbumViewHolder h = holder;
        h.onItemLongClick(h.album);
        return true;
    }
}
