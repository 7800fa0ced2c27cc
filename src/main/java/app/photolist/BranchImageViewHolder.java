/*
 * Inflates one image row and sizes its container from the subclass's values. On each bind it
 * scales the thumbnail and loads the resource's image with Glide. Clicks go to a ClickHandler, and
 * long presses go to BranchImageLongClickListener, which calls onItemLongClick with the bound
 * resource.
 */
package app.photolist;

import com.bumptech.glide.request.RequestOptions;
import app.launcher.LauncherHelper;
import app.launcher.ui.ClickHandler;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.data.ItemResource;

/**
 * 스마트폰 사진 목록 출력을 위한 RecyclerView.ViewHolder 클래스
 */
public abstract class BranchImageViewHolder extends RecyclerView.ViewHolder {
	public final ImageView thumbnail;
	public ItemResource resource;
	public final View container;
	public final ImageView.ScaleType scaleType;
	/**
	 * Base scale factor applied to the thumbnail on both axes before any size-based adjustment.
	 */
	public final float scale;

	/**
	 * Constructor
	 * @param parent 부모뷰
	 * @param layoutId 사용할 레이아웃 리소스 Id
	 */
	public BranchImageViewHolder(ViewGroup parent, int layoutId, ImageView.ScaleType scaleType, float scale) {
		super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
		this.scaleType = scaleType;
		this.scale = scale;
		this.thumbnail = (ImageView) itemView.findViewById(ViewIds.iv_item_bg);
		this.container = itemView.findViewById(ViewIds.item_container);

		itemView.setOnClickListener(new ClickHandler(this, 8));
		itemView.setOnLongClickListener(new BranchImageLongClickListener(this));

		// item 크기 설정
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		lp.width = getItemWidth();
		lp.height = getItemHeight();
		container.setLayoutParams(lp);

	}

	/** Item 길게 클릭시 실행할 메서드 */
	public abstract void onItemLongClick(ItemResource resource);

	/** @return item의 너비 (pixel) */
	public abstract int getItemWidth();

	/** @return item의 높이 (pixel) */
	public abstract int getItemHeight();

	public void bindData(ItemResource res) {
		resource = res;
		String imageUrl = LauncherHelper.getBranchImageUrl(res, true);
		String param = res.getParam();

		// A param without size= keeps the base scale; otherwise the first comma-separated size
		// value sets the factor.
		int idx = param == null ? -1 : param.indexOf("size=");
		ImageView thumb = thumbnail;
		if(idx == -1) {
			// 이미지 뷰 설정
			thumb.setScaleX(scale);
			thumb.setScaleY(scale);
		} else {
			// 스케일 변형 (50~288 : 0.5~1.0배)

			float val = 1f * Math.max(50f, Math.min(288, Float.valueOf(Uri.parse("c://t?" + param).getQueryParameter("size").split(",")[0])));
			// Linear map to the range 0.5 to 1.0: size 169 gives (169-50)/238*0.5+0.5 = 0.75, so a
			// base scale of 2 becomes 1.5.
			val = (val - 50f) / (288f - 50f) * 0.5f + 0.5f;	// 0.5~1.0
			thumb.setScaleX(scale * val);
			thumb.setScaleY(scale * val);
		}
		thumb.setScaleType(this.scaleType);

		// Only non-http paths add the thumbnail() step; both branches show icon_photo when loading
		// fails.
		if (!imageUrl.startsWith("http")) {
			Uri uri = Uri.parse(imageUrl);
			RequestOptions loadOption = RequestOptions.errorOf(DrawableIds.icon_photo);
			Glide.with(thumb)
					.load(uri)
					.thumbnail()
					.apply(loadOption)
					.into(thumb);
		} else {
			Uri uri = Uri.parse(imageUrl);
			RequestOptions loadOption = RequestOptions.errorOf(DrawableIds.icon_photo);
			Glide.with(thumb)
					.load(uri)
					.apply(loadOption)
					.into(thumb);
		}
	}

}
