/*
 * Receives completion of the album loading command and hands its result to the owning
 * AlbumListAdapter, then asks the list to redraw with the new albums.
 */
package app.photolist;

import app.photoselect.AlbumLoader;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class AlbumAdapterCommandCallback implements OnCommandCompletedListener {
    public final AlbumListAdapter adapter;

    public AlbumAdapterCommandCallback(AlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommandCompleted(final Command command) {
        final AlbumListAdapter a = adapter;
        // Clearing loadTask first lets the next reload start a fresh loader without cancelling one
        // that has already finished.
        a.loadTask = null;
        AlbumLoader albumLoader = (AlbumLoader) command;
        a.items = albumLoader.getResult();
        a.notifyDataSetChanged();
    }
}
