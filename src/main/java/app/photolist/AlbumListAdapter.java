/*
 * Shows the device's photo albums in a RecyclerView: reload starts an AlbumLoader, and its
 * AlbumAdapterCommandCallback fills items and refreshes the list. Subclasses supply the view
 * holders.
 */
package app.photolist;

import app.launcher.LauncherModel;
import app.photoselect.AlbumLoader;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.multiphotoselector.AlbumItem;

import java.util.ArrayList;

/**
 * 스마트폰 사진 앨범 목록을 출력하는 RecyclerView Adapter
 */
public abstract class AlbumListAdapter extends RecyclerView.Adapter<AlbumViewHolder> {
	/**
	 * Non-null only while a load is running; reload replaces it and the completion callback sets
	 * it back to null.
	 */
	public AlbumLoader loadTask;

	public ArrayList<AlbumItem> items = new ArrayList<>();

	public AlbumListAdapter() {
		reload();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(AlbumViewHolder holder, int position) {
		holder.bindData(items.get(position));
	}

	public void reload() {
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		loadTask = new AlbumLoader(LauncherModel.getInstance().getMainActivity(), true);
		loadTask.setOnCommandResult(new AlbumAdapterCommandCallback(this));
		loadTask.execute();
	}

}
