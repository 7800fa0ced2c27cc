/*
 * Pager adapter that builds one page per entry of the viewer's photoList and starts an
 * asynchronous load for it. Each page has two photo views: the first is capped at a base size, and
 * the second receives a task loading at twice that size. A completion listener chosen by the kind
 * and path of the entry updates the viewer's loaded, pendingHide and loadCommand state. Each page
 * is tagged with its position and item so that getItemPosition can follow list changes, and taps
 * or clicks on a page ask the viewer to hide.
 */
package photoviewer;

import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.ui.DisplayUtils;
import app.ui.FileUtil;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.ViewIds;
import com.peltazo.widelauncher.controls.PhotoViewEx;

public final class PhotoPagerAdapter extends PagerAdapter {

    public final PhotoViewerView viewer;

    public PhotoPagerAdapter(PhotoViewerView viewer) {
        this.viewer = viewer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object being removed is the page root that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewer.photoList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The tag is the (position, item) pair stored by instantiateItem; indexOf compares items
        // with equals.
        Pair<Integer, Object> pair = (Pair<Integer, Object>) ((View)object).getTag();
        int newPos = viewer.photoList.indexOf(pair.second);
        // -1: position unchanged, -2: item no longer present
        if (newPos == pair.first) return -1;
        else if (newPos == -1) return -2;
        // An item that moved is reported at its new index, for example one built at position 2
        // that is now at index 4 returns 4.
        return newPos;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Object item = viewer.photoList.get(position);

        // Inflated without attaching because the root is added below with explicit MATCH_PARENT
        // params.
        View root = LayoutInflater.from(viewer.getContext()).inflate(LayoutRes.view_photo_page, container, false);
        final int size;
        // AlbumItem entries are loaded through a media-store URI. Any other entry is cast to a
        // String path.
        if (item instanceof AlbumItem) {
            AlbumItem album = (AlbumItem)item;
            final PhotoViewEx photoView = root.findViewById(ViewIds.iv_photo_view);
            final PhotoViewEx photoView2 = root.findViewById(ViewIds.iv_photo_view2);
            ImageView.ScaleType scaleType = viewer.getImageScaleType();
            photoView.setScaleType(scaleType);
            photoView2.setScaleType(scaleType);
            // Base size is a third of the display width below API P and the full width from P on.
            // For example, a 1080 px width gives 360 or 1080, and the second view then loads at
            // 720 or 2160.
            size = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P ?
                    DisplayUtils.getDisplayWidth(true) / 3 : DisplayUtils.getDisplayWidth(true);
            photoView.setMaxImageSize(size);
            // Content URI of the image row whose id is origId.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + album.origId);
            // When the file is missing, no load task starts for this page and the viewer is asked
            // to hide at once.
            if (!FileUtil.fileExists(album.imagePath)) {
                viewer.startHidingViewAnimation(viewer.thumbnail);
            }
            else {
                // Paths containing "Screenshot" load only into the first view at the base size,
                // with no loading indicator and no root attached as data. Other album photos show
                // the indicator and load into the second view at double size.
                if(album.imagePath.contains("Screenshot")) {
                    photoView2.setVisibility(View.GONE);
                    PhotoLoadTask command = new PhotoLoadTask(
                            AppBase.getInstance().getContext(),
                            photoView, uri, size);
                    command.setImageScaleType(viewer.getImageScaleType());
                    // loadCommand holds only the most recently started task;
                    // startHidingViewAnimation and onDetachedFromWindow cancel that one.
                    viewer.loadCommand = command;
                    command.setOnCommandResult(new ImageCommandListener(viewer));
                    command.execute();
                }
                else {
                    root.findViewById(ViewIds.v_loading).setVisibility(View.VISIBLE);
                    PhotoLoadTask command = new PhotoLoadTask(
                            AppBase.getInstance().getContext(),
                            photoView2, uri, size * 2);
                    command.setImageScaleType(viewer.getImageScaleType());
                    viewer.loadCommand = command;
                    command.setData(root);
                    command.setOnCommandResult(new PageLoadListener(viewer));
                    command.execute();
                }
            }
            // Tells startHidingViewAnimation to clear the pager background when closing.
            viewer.clearBackground = true;
        }
        else {
            // String entries use the five-argument task constructor and ImageLoadErrorListener,
            // which dismisses the popup on a null bitmap.
            String path = (String) item;
            final PhotoViewEx photoView = root.findViewById(ViewIds.iv_photo_view);
            final PhotoViewEx photoView2 = root.findViewById(ViewIds.iv_photo_view2);
            size = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P ?
                    DisplayUtils.getDisplayWidth(true) / 3 : DisplayUtils.getDisplayWidth(true);
            photoView.setMaxImageSize(size);
            root.findViewById(ViewIds.v_loading).setVisibility(View.VISIBLE);
            PhotoLoadTask command = new PhotoLoadTask(
                    AppBase.getInstance().getContext(),
                    photoView2, path, size * 2, false);
            command.setImageScaleType(viewer.getImageScaleType());
            viewer.loadCommand = command;
            command.setData(root);
            command.setOnCommandResult(new ImageLoadErrorListener(viewer));
            command.execute();
        }
        // Looked up again because the branch-local view variables are out of scope here.
        final PhotoViewEx photoView = root.findViewById(ViewIds.iv_photo_view);
        final PhotoViewEx photoView2 = root.findViewById(ViewIds.iv_photo_view2);
        // With more than one photo, 5 dp of horizontal padding separates neighbouring pages.
        if (viewer.photoList.size() > 1) {
            photoView.setPadding(DisplayUtils.PixelFromDP(5), 0, DisplayUtils.PixelFromDP(5), 0);
            photoView2.setPadding(DisplayUtils.PixelFromDP(5), 0, DisplayUtils.PixelFromDP(5), 0);
        }
        // Both photo views start the hide on tap, and the first one also reports its image result
        // to the viewer.
        photoView.setListener(new ImageLoadListener(viewer));
        photoView2.setOnPhotoTapListener(new PhotoTapListener(viewer));
        photoView.setOnPhotoTapListener(new PhotoTapHideListener(viewer));
        // Read back by getItemPosition.
        root.setTag(new Pair<>(position, item));
        container.addView(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Clicks on the page outside the photos also close the viewer.
        root.setOnClickListener(new BackClickListener(viewer));
        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, which instantiateItem returns as the page object.
        return view == object;
    }
}
