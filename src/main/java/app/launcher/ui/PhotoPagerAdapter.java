/*
 * Pages through the photos of a PhotoContainerView. Two or more photos use a large page count
 * whose positions wrap onto the photo list by modulo, giving looping scrolling. Each page is a
 * freshly inflated frame showing the photo, a counter and an optional caption, with a click
 * listener that opens the photos.
 */
package app.launcher.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.cafe.ArticleMediaData;
import com.peltazo.widelauncher.controls.PhotoContainerView;

import app.dialog.LoginActivityBase;
import app.ui.TextHelper;
import app.ui.ViewUtils;

// PhotoContainerView 의 사진 목록을 보여주는 ViewPager 어댑터.
public final class PhotoPagerAdapter extends PagerAdapter {
    public final PhotoContainerView container;

    public PhotoPagerAdapter(PhotoContainerView container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        // 사진이 2장 이상이면 순환 스크롤을 위해 큰 페이지 수를 반환
        if (container.mediaData.length == 0)
            return 0;
        else if (container.mediaData.length == 1)
            return 1;
        else
            return 5000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the inflated frame itself, because instantiateItem returns
        // that frame.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoContainerView pcv = this.container;
        // Example with 3 photos: position 4999 gives 4999 % 3 = 1, the second photo. With no
        // photos getCount returns 0, so this runs only with a nonzero divisor.
        int idx = position % pcv.mediaData.length;
        ArticleMediaData mediaData = pcv.mediaData[idx];
        FrameLayout view = (FrameLayout)ViewUtils.safeInflate(pcv.getContext(), LayoutRes.view_media_photo, null);
        // The tag holds the photo index, not the pager position.
        view.setTag(idx);

        boolean isSingleMode = pcv.mediaData.length == 1;

        TextView tv_page_count = view.findViewById(ViewIds.tv_page_count);
        // For index 1 of 3 photos this shows "2/3"; the counter is hidden when there is a single
        // photo.
        String pageText = String.format("%d/%d", idx+1, pcv.mediaData.length);
        tv_page_count.setText(pageText);
        tv_page_count.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);

        String photoComment = mediaData.getMediaCaption();
        // An empty caption hides both the caption text and the gradient behind it.
        boolean hasPhotoComment = !TextHelper.isEmpty(photoComment);

        TextView tv_photo_comment = view.findViewById(ViewIds.tv_photo_comment);
        tv_photo_comment.setText(photoComment);
        tv_photo_comment.setVisibility(hasPhotoComment ? View.VISIBLE : View.GONE);
        view.findViewById(ViewIds.view_gradient).setVisibility(hasPhotoComment ? View.VISIBLE : View.GONE);

        ImageView iv_photo = view.findViewById(ViewIds.iv_photo);
        LoginActivityBase.setImageViewWithUrl(iv_photo, mediaData.getMediaUrl(), 0);
        // Every page gets its own listener bound to the same container.
        view.setOnClickListener(new PhotoClickListener(pcv));

        // Here container is the pager's ViewGroup parameter, which shadows the field; pcv is the
        // PhotoContainerView.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View frame = (View)object;
        // The object is the frame returned by instantiateItem, so it is removed directly.
        container.removeView(frame);
    }
}
