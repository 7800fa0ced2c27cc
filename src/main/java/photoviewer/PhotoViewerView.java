/*
 * Full-screen photo viewer that grows a tapped thumbnail's image into a computed target rectangle,
 * then fades in a ViewPager of photos, and closes with a reverse animation. setPhotoInfo fills
 * photoList and calls openFromThumbnail, which lays out the loading image, starts the opening
 * animator and installs the pager adapter. The pager is revealed by showViewPager only when ready
 * and loaded are both set, and only once. A hide requested before loading finishes is stored in
 * pendingHide and replayed by the load listeners. A single animator field holds the current
 * animation, and each new one cancels its predecessor with cancellingAnimation raised during the
 * cancel.
 */
package photoviewer;

import app.launcher.LauncherHelper;
import app.ui.DisplayUtils;
import app.ui.ImageUtils;
import app.ui.binding.PhotoViewerBinding;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.LayoutRes;

import popup.PopupView;

import java.util.ArrayList;

public class PhotoViewerView extends FrameLayout {
    public final View mRoot;
    public final PhotoViewerBinding binding;
    /**
     * Raw list holding either AlbumItem or String entries, depending on which setPhotoInfo
     * overload filled it; the adapter branches on the type.
     */
    public ArrayList photoList;
    public int position;
    public ImageView thumbnail;
    public PopupView popup;
    public Rect endRect;
    /**
     * Thumbnail image area in this view's coordinates; endRect is the full-screen rectangle
     * computed for the same image.
     */
    public Rect thumbRect;
    public float rotation;
    /**
     * Keeps the pager fade-in in showViewPager to a single run.
     */
    public boolean started;
    /**
     * Once the closing animation has started, further hide requests return early.
     */
    public boolean hiding;
    public boolean ready;
    public boolean loaded;
    /**
     * True only while this class cancels an animator, and reset to false before the replacement
     * starts.
     */
    public boolean cancellingAnimation;
    public boolean pendingHide;
    public boolean clearBackground;
    public ValueAnimator animator;
    public PhotoLoadTask loadCommand;

    public PhotoViewerView(Context context) {
        super(context);
        // Inflated without attaching and then added with MATCH_PARENT params; the binding wraps
        // that inflated root.
        mRoot = LayoutInflater.from(context).inflate(LayoutRes.view_photo_viewer, this, false);
        addView(mRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        binding = PhotoViewerBinding.bind(mRoot);
    }

    /**
     * Both overloads copy the entries into a new list, so photoList is independent of the caller's
     * list or array. position indexes that list and is read by openFromThumbnail when a thumbnail
     * is given.
     */
    public void setPhotoInfo(PopupView popup, ArrayList<AlbumItem> paths, ImageView view, int position) {
        this.popup = popup;
        photoList = new ArrayList();
        thumbnail = view;
        this.position = position;
        for (Object o : paths) {
            AlbumItem path = (AlbumItem) o;
            photoList.add(path);
        }
        openFromThumbnail();
    }

    public void setPhotoInfo(PopupView popup, String[] paths, ImageView view, int position) {
        this.popup = popup;
        photoList = new ArrayList();
        thumbnail = view;
        this.position = position;
        for (String path : paths) {
            photoList.add(path);
        }
        openFromThumbnail();
    }

    public final void openFromThumbnail() {
        // If reading the thumbnail drawable throws, the break leaves this labelled if entirely,
        // skipping the else branch too, and goes straight to the pager setup.
        animateFromThumbnail:
        if (thumbnail != null) {
            try {
                Drawable image = thumbnail.getDrawable();
                binding.ivLoading.setImageDrawable(image);
            } catch (Throwable t) {
                // without the thumbnail image there is nothing to animate from
                break animateFromThumbnail;
            }
            int[] ltOffset = new int[2];
            getLocationInWindow(ltOffset);
            // The same array is then overwritten with the thumbnail's window position, so viewTop
            // keeps this view's window y.
            int viewTop = ltOffset[1];
            thumbnail.getLocationInWindow(ltOffset);

            // Effective scale is the thumbnail's own scale multiplied by that of every ViewGroup
            // ancestor. For example, 0.9 inside a parent scaled 0.8 gives 0.72.
            float scaleX = thumbnail.getScaleX();
            ViewParent parent = thumbnail.getParent();
            while (parent != null && parent instanceof ViewGroup) {
                scaleX *= ((ViewGroup) parent).getScaleX();
                parent = parent.getParent();
            }

            float scaleY = thumbnail.getScaleY();
            parent = thumbnail.getParent();
            while (parent != null && parent instanceof ViewGroup) {
                scaleY *= ((ViewGroup) parent).getScaleY();
                parent = parent.getParent();
            }

            rotation = LauncherHelper.getRotationAngle(thumbnail);

            // Image insets are the padding plus fixed 6 dp on the left and top and 4 dp on the
            // right and bottom. With zero padding at density 2, a 100 px wide thumbnail gives 100
            // - 12 - 8 = 80.
            int imageLeft = thumbnail.getPaddingLeft() + DisplayUtils.PixelFromDP(6);
            int imageRight = thumbnail.getPaddingRight() + DisplayUtils.PixelFromDP(4);
            int imageTop = thumbnail.getPaddingTop() + DisplayUtils.PixelFromDP(6);
            int imageBottom = thumbnail.getPaddingBottom() + DisplayUtils.PixelFromDP(4);
            int imageWidth = thumbnail.getWidth() - imageLeft - imageRight;
            int imageHeight = thumbnail.getHeight() - imageTop - imageBottom;

            int width = (int) (imageWidth * scaleX);
            int height = (int) (imageHeight * scaleY);
            ViewGroup.MarginLayoutParams lp = new LayoutParams(width, height);
            thumbRect = new Rect(0, 0, width, height);
            // Window coordinates are converted to this view's by subtracting viewTop, and the
            // scaled left and top insets are added.
            thumbRect.offset(ltOffset[0] + (int) (imageLeft * scaleX), ltOffset[1] - viewTop + (int) (imageTop * scaleY));

            // Placed through top-left margins with a 0,0 pivot, so the copied rotation turns
            // around the same corner the rectangle starts from.
            lp.setMargins(thumbRect.left, thumbRect.top, 0, 0);
            binding.ivLoading.setLayoutParams(lp);
            binding.ivLoading.setPivotX(0);
            binding.ivLoading.setPivotY(0);
            binding.ivLoading.setRotation(rotation);

            // Target height counts the status bar and, when present, the soft navigation bar.
            int screenHeight = DisplayUtils.getDisplayHeight(true) + DisplayUtils.getStatusBarHeight();
            if (LauncherHelper.hasSoftNavigationBar())
                screenHeight += LauncherHelper.getSoftNavigationBarHeight();
            Object photoView = photoList.get(position);
            String imagePath = null;
            // Only String entries give a path for the size lookup; for AlbumItem entries imagePath
            // stays null.
            if (photoView instanceof String)
                imagePath = (String) photoView;
            Point size = ImageUtils.getImageSize(AppBase.getInstance().getContext(), imagePath);
            // Wide image, meaning width above 1.4 times height in integer math (1500x1000 passes
            // because 1500 > 1400). It fills the height and centres horizontally. With
            // screenHeight 2400, a 80x100 thumbnail and width 1080: scale 24, resized 1920, margin
            // -420, so the rectangle is 1920 wide and starts at x -420.
            if (size != null && size.x > (size.y * 14) / 10 && imageWidth < imageHeight * 2) {
                float scale = (float) screenHeight / (float) imageHeight;
                float resized = imageWidth * scale;
                int margin = (int) (DisplayUtils.getDisplayWidth(true) - resized) / 2;

                endRect = new Rect(0, 0, DisplayUtils.getDisplayWidth(true) + (-margin * 2), screenHeight);
                endRect.offset(margin, viewTop);
            }
            else if (size != null && (size.x * 14) / 10 < size.y && imageWidth < imageHeight * 2) {
                float resized = (float) DisplayUtils.getDisplayWidth(true) / (float) imageWidth * imageHeight;
                int margin = (int) (screenHeight - resized) / 2;
                endRect = new Rect(0, 0, DisplayUtils.getDisplayWidth(true), screenHeight - margin * 2);
                endRect.offset(0, margin + viewTop);
            }
            else {
                // Other proportions fill the width first and then shrink the vertical margin. For
                // width 1080, screenHeight 2400 and a 100x80 thumbnail: resized2 864, margin 768,
                // safeTop 345, resized3 276, margin 492, safeWidth 221. That yields a 1522x1416
                // rectangle at (-221, 492 + viewTop).
                float scale2 = (float) DisplayUtils.getDisplayWidth(true) / (float) imageWidth;
                float resized2 = scale2 * imageHeight;
                int margin = (int) (screenHeight - resized2) / 2;
                int safeTop = (int) (margin * (float) DisplayUtils.getDisplayWidth(true) / (float) screenHeight);
                float resized3;
                if (imageWidth < imageHeight)
                    resized3 = (float) safeTop / DisplayUtils.getDisplayWidth(true) * (float) screenHeight;
                else
                    resized3 = (float) safeTop / DisplayUtils.getDisplayWidth(true) * resized2;
                margin -= (int) resized3;
                int safeWidth = (int) (margin * (float) DisplayUtils.getDisplayWidth(true) / (float) screenHeight);
                endRect = new Rect(0, 0, DisplayUtils.getDisplayWidth(true) + safeWidth * 2, screenHeight - margin * 2);
                endRect.offset(-safeWidth, margin + viewTop);
            }

            // Opening animation runs from 0 to 1 over 400 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.addListener(new ProductDetailsCallback(this));
            animator.addUpdateListener(new ConnectionCallback(this));
            animator.setDuration(400);
            // Any running animator is cancelled with cancellingAnimation raised, and the flag is
            // cleared before the new one starts.
            if (this.animator != null) {
                cancellingAnimation = true;
                this.animator.cancel();
                this.animator = null;
            }
            this.animator = animator;
            cancellingAnimation = false;
            animator.start();
        }
        else {
            // Without a thumbnail there is no opening animation, so ready is set directly.
            ready = true;
        }

        // The next button appears only for several photos, and a single photo gets a transparent
        // root background.
        if (photoList.size() > 1) {
            binding.btnPhotoNext.setVisibility(View.VISIBLE);
        }
        else {
            mRoot.setBackgroundColor(Color.TRANSPARENT);
        }

        binding.viewPager.addOnPageChangeListener(new MyPurchaseQueryCallback(this));
        binding.viewPager.setAdapter(new PhotoPagerAdapter(this));
        binding.viewPager.setCurrentItem(position);
        // The pager starts invisible and is faded in by showViewPager.
        binding.viewPager.setAlpha(0);
        binding.viewPagerBack.setOnClickListener(new BackClickListener(this));
    }

    public ImageView.ScaleType getImageScaleType() {
        // One photo is cropped to fill its view, and several are fitted whole. The adapter passes
        // this value to the views and load tasks.
        if (photoList.size() == 1) return ImageView.ScaleType.CENTER_CROP;
        return ImageView.ScaleType.FIT_CENTER;
    }

    /**
     * Static so the listeners can play the click without a viewer instance; uses the app context's
     * AudioManager.
     */
    public static void playClickSound() {
        AudioManager audioManager = (AudioManager) AppBase.getInstance().getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }


    public void startHidingViewAnimation(ImageView targetView) {
        // Before any load completes the request is only recorded, and the load listeners call this
        // again once loaded is true.
        if (!loaded) pendingHide = true;
        else {
            if (hiding) return;
            // With no thumbnail to return to, the popup is dismissed at once without animation.
            if (targetView == null) {
                ready = true;
                animator = null;
                popup.dismiss();
            }
            else {
                hiding = true;
                // The current animation and pending load task are stopped before the pager is
                // swapped for the loading image.
                if (animator != null) {
                    cancellingAnimation = true;
                    animator.cancel();
                    animator = null;
                }
                if (loadCommand != null) {
                    loadCommand.cancel();
                    loadCommand = null;
                }
                binding.viewPager.setVisibility(View.INVISIBLE);
                binding.ivLoading.setVisibility(View.VISIBLE);
                // clearBackground is set by the adapter when it builds an AlbumItem page.
                if (clearBackground) binding.viewPagerBack.setBackgroundColor(Color.TRANSPARENT);
                // Closing animation runs from 1 back to 0 over 250 ms.
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.addListener(new PurchaseUpdateListener(this));
                animator.addUpdateListener(new ConnectionCallback(this));
                animator.setDuration(250);
                if (this.animator != null) {
                    cancellingAnimation = true;
                    this.animator.cancel();
                    this.animator = null;
                }
                this.animator = animator;
                cancellingAnimation = false;
                animator.start();
            }
        }
    }

    public final void showViewPager() {
        // Needs ready, loaded and not yet started. The pager jumps to 0.3 alpha, is brought to the
        // front and fades to 1 over 300 ms, replacing any current animator.
        if (ready && loaded && !started) {
            started = true;
            binding.viewPager.setAlpha(0.3f);
            binding.viewPager.bringToFront();
            ObjectAnimator loadAnimator = new ObjectAnimator();
            loadAnimator.setDuration(300);
            loadAnimator.setTarget(binding.viewPager);
            loadAnimator.setFloatValues(0.3f, 1f);
            loadAnimator.addUpdateListener(new ShortcutPage(this));
            loadAnimator.addListener(new ActionType(this));
            if (this.animator != null) {
                cancellingAnimation = true;
                this.animator.cancel();
                this.animator = null;
            }
            this.animator = loadAnimator;
            cancellingAnimation = false;
            loadAnimator.start();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The outstanding load task and animator are cancelled and their references cleared when
        // the view leaves the window.
        if (loadCommand != null) {
            loadCommand.cancel();
            loadCommand = null;
        }
        if (animator != null) {
            cancellingAnimation = true;
            animator.cancel();
            animator = null;
        }
    }
}
