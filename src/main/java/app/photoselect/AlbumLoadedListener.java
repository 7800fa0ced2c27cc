/*
 * Reacts to the album load command finishing by taking the loader's result list, wrapping it in a
 * new grid adapter and installing that adapter on the selector view's grid.
 */
package app.photoselect;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.qualavik.multiphotoselector.AlbumItem;
import com.qualavik.multiphotoselector.PhotoSelectorView;

import java.util.ArrayList;

public final class AlbumLoadedListener implements OnCommandCompletedListener {

    public final PhotoSelectorView view;

    public AlbumLoadedListener(PhotoSelectorView view2) {
        this.view = view2;
    }

    @Override
    public void onCommandCompleted(Command command) {
        PhotoSelectorView photoSelectorView = this.view;
        ArrayList<AlbumItem> result = photoSelectorView.loadTask.getResult();
        PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(photoSelectorView, photoSelectorView.getContext(), result);
        // Stored on the view before it is attached, because the adapter's getView reads items back
        // through view.adapter.
        photoSelectorView.adapter = photoGridAdapter;
        photoSelectorView.gridView.setAdapter(photoGridAdapter);
    }
}
