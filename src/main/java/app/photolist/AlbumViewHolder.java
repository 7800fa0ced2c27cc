/*
 * Inflates one album row and sizes its container from the width and height that the subclass
 * supplies. It loads the album's cover image into the thumbnail with Glide. Clicks go to a
 * ClickHandler, and long presses go to AlbumLongClickListener, which calls the abstract
 * onItemLongClick with the bound album.
 */
package app.photolist;

import com.bumptech.glide.request.RequestOptions;
import app.launcher.ui.ClickHandler;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.multiphotoselector.AlbumItem;
import com.bumptech.glide.Glide;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.ViewIds;

/**
 * 사진 앨범 목록 출력을 위한 RecyclerView.ViewHolder 클래스
 */
public abstract class AlbumViewHolder extends RecyclerView.ViewHolder {
	public final ImageView thumbnail;
	/**
	 * Album last bound by bindData; null until the first bind.
	 */
	public AlbumItem album;
	public final View container;

	/**
	 * Constructor
	 * @param parent 부모뷰
	 * @param layoutId 사용할 레이아웃 리소스 Id
	 */
	public AlbumViewHolder(ViewGroup parent, int layoutId) {
		super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
		thumbnail = (ImageView) itemView.findViewById(ViewIds.iv_item_bg);
		container = itemView.findViewById(ViewIds.item_container);

		itemView.setOnClickListener(new ClickHandler(this, 7));
		itemView.setOnLongClickListener(new AlbumLongClickListener(this));

		// item 크기 설정
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.width = getItemWidth();
		lp.height = getItemHeight();
		container.setLayoutParams(lp);

	}

	/** Item 길게 클릭시 실행할 메서드 */
	public abstract void onItemLongClick(AlbumItem album);

	/** @return item의 너비 (pixel) */
	public abstract int getItemWidth();

	/** @return item의 높이 (pixel) */
	public abstract int getItemHeight();

	public void bindData(AlbumItem newAlbum) {
		final AlbumItem curr = album;
		final ImageView thumb = thumbnail;
		// Skips reloading when the same album object is bound again and the thumbnail already
		// shows a drawable, so scrolling back does not restart the image request.
		if (curr != newAlbum || thumb.getDrawable() == null) {
			album = newAlbum;
			// 이미지 뷰 설정
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Builds the media-store image URI from the album's origId, e.g. origId 42 gives
			// EXTERNAL_CONTENT_URI with /42 appended.
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + newAlbum.origId);
			RequestOptions loadOption = RequestOptions.errorOf(DrawableIds.icon_photo);
			Glide.with(thumb)
					.load(uri)
					.apply(loadOption)
					.into(thumb);
		}
	}


}
