/*
 * FrameLayout that builds a three-column photo grid when attached and starts an AlbumLoader whose
 * AlbumLoadedListener receives this view. selectedItems holds the chosen AlbumItems, which callers
 * read as a count, as MediaStore content Uris or as an AlbumItem array. Detaching cancels the
 * loader and drops the listener and adapter.
 */
package com.qualavik.multiphotoselector;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.qualavik.appframework.base.AppBase;

import app.ui.DisplayUtils;

import java.util.ArrayList;

import app.photoselect.AlbumLoadedListener;
import app.photoselect.AlbumLoader;
import app.photoselect.OnPhotoSelectListener;
import app.photoselect.PhotoGridAdapter;

public class PhotoSelectorView extends FrameLayout {
	public int maxCount;
	public AlbumLoader loadTask;	
	public GridView gridView;
	public PhotoGridAdapter adapter;
	public final ArrayList selectedItems = new ArrayList();
	public OnPhotoSelectListener listener;
	/**
	 * spacing and columnWidth are static, so they are computed once and shared by every instance.
	 */
	public static int spacing;
	public static int columnWidth;
	
	public PhotoSelectorView(Context context) {
		super(context);
	}
	
	public PhotoSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setListener(OnPhotoSelectListener listener) {
		this.listener = listener;
	}
	
	public void setMaxCount(int max) {
		maxCount = max;
	}
	
	public int getMaxCount() {
		return maxCount;
	}
	
	public int getSelCount() {
		return selectedItems.size();
	}

	/**
	 * Builds each Uri from the external images Uri plus the item's origId; origId 42 becomes
	 * ".../images/media/42".
	 */
	public Uri[] getSelectedPhoto() {
		int size = selectedItems.size();
		Uri[] uris = new Uri[size];
		for(int i = 0; i < size; i++) {
			AlbumItem item = (AlbumItem) selectedItems.get(i);
			uris[i] = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.origId + "");
		}

		return uris;
	}
	
	public AlbumItem[] getSelectedPhotoAlbums() {
		AlbumItem[] items = {};
		// The zero-length array only fixes the element type; toArray allocates one of the right
		// size.
		return (AlbumItem[]) selectedItems.toArray(items);
	}
	
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// In the layout editor the view adds no grid and starts no loading.
		if(isInEditMode()) {
			return;
		}
		
		Context context = getContext();
		if(columnWidth == 0 && !isInEditMode()) {
			spacing = DisplayUtils.PixelFromDP(0);
			// Three columns share the display width minus 45 dp; with 1080 px and 45 dp equal to
			// 135 px, each column is 315 px.
			columnWidth = (DisplayUtils.getDisplayWidth(false) - DisplayUtils.PixelFromDP(45)) / 3;
		}
		
		gridView = new GridView(context);
		gridView.setNumColumns(3);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		int padding = DisplayUtils.PixelFromDP(2.5f);
		gridView.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		params.setMargins(spacing, spacing, spacing, spacing);
		
		addView(gridView, params);		
		
		// Cancels any loader from an earlier attach so only one load delivers results.
		if(loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		loadTask = new AlbumLoader(AppBase.getInstance().getContext().getContentResolver());
		loadTask.setOnCommandResult(new AlbumLoadedListener(this));
		loadTask.execute();		
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if(loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		listener = null;
		gridView.setAdapter(null);
		listener = null;
	}
}
