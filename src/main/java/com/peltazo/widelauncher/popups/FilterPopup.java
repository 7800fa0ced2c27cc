/*
 * Loads a photo, lets the user place a crop frame over it, previews an image effect, and runs a
 * crop task on the chosen region. getContentView builds the UI and starts a load command with
 * BitmapLoadCompletionListener as its result handler, and each click handler returns early while
 * originalBitmap is null. layoutCaptureFrame sizes the body view and an adjustable frame;
 * onFitScreenClick can swap that frame for one covering the whole body. updateMaskLayout keeps the
 * dark mask, preview guide and resize button lined up with the frame. onCaptureClick turns the
 * frame into a rectangle in 0 to 1 fractions of the shown image and hands it to PhotoCropTask.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CropPhotoPopupBinding;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.MyProfile;
import util.StringUtils;
import app.launcher.task.PhotoCropTask;
import app.ui.DisplayUtils;
import app.launcher.ui.DragMode;
import app.launcher.ui.ImageEffect;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.controls.ImageViewEx;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import popup.PopupHost;
import popup.PopupView;

public class FilterPopup extends PopupView {
    /**
     * Size passed in by the caller; setBodyViewSize uses the body parent's laid-out height instead
     * of containerHeight, but onCaptureClick passes this field to the crop task.
     */
    public final int containerWidth, containerHeight;
    public final Uri sourceUri;
    public CropPhotoPopupBinding binding;
    /**
     * BGImage shows the screens panel and fit-screen button and locks the frame size; Sticker is
     * the only mode that shows the original button.
     */
    public final CropMode cropMode;
    /**
     * Resize button size, 35.5dp in pixels, used to center the button on the frame's bottom-right
     * corner.
     */
    public final int buttonSize;
    public final int buttonSizeCopy;

    /**
     * originalBitmap is the decoded source; filteredBitmap is the fit-screen composite built once
     * in applyFilter and reused after that.
     */
    public Bitmap originalBitmap, filteredBitmap;
    /**
     * Size in pixels of the shown body after setBodyViewSize; frame position, frame size and mask
     * weights all use this coordinate space.
     */
    public int imageWidth, imageHeight;
    /**
     * Current crop frame size in body pixels.
     */
    public int itemWidth, itemHeight;
    /**
     * Centering margins of the body inside its parent, added when placing the resize button.
     */
    public int offsetX, offsetY;
    /**
     * Aspect ratio the crop frame follows: getScreenWidth by 1280 in BGImage mode, otherwise the
     * requested target size.
     */
    public final int screenTargetWidth, screenTargetHeight;
    public ImageEffect filterType = ImageEffect.None;
    public String filterKey;
    public View selectedMarkView;
    /**
     * Shared thumbnail for the effect list; FilterItem.bindData draws nothing while it is null.
     */
    public Bitmap thumbnailBitmap;
    public Uri resultUri;

    public final int[] filterColors = new int[] { 0xff000000, 0xffff0000, 0xffffe400, 0xff1ddb16, 0xff00d8ff, 0xff0100ff };

    /**
     * A zero target width or height falls back to 100dp, so a call with 0, 0 gives a square frame.
     */
    public FilterPopup(Context context, PopupHost controller, Uri uri, CropMode cropMode, int maxWidth, int maxHeight, int targetWidth, int targetHeight) {
        super(context, controller);
        containerWidth = maxWidth;
        containerHeight = maxHeight;
        sourceUri = uri;
        this.cropMode = cropMode;
        buttonSize = DisplayUtils.PixelFromDP(35.5f);
        buttonSizeCopy = buttonSize;
        if (cropMode == CropMode.BGImage) {
            screenTargetWidth = getScreenWidth();
            screenTargetHeight = getScreenHeight();
        }
        else {
            screenTargetWidth = targetWidth != 0 ? targetWidth : DisplayUtils.PixelFromDP(100f);
            screenTargetHeight = targetHeight != 0 ? targetHeight : DisplayUtils.PixelFromDP(100f);
        }
    }

    /**
     * The loading view is shown at once and stays until the load command's result handler takes
     * over.
     */
    @Override
    public View getContentView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(LayoutRes.popup_crop_photo, this, false);

        binding = CropPhotoPopupBinding.bind(contentView);

        // Setup click listeners
        binding.btnOriginal.setOnClickListener(v -> onOriginalClick(v));
        binding.btnFitScreen.setOnClickListener(v -> onFitScreenClick(v));
        binding.btnCapture.setOnClickListener(v -> onCaptureClick(v));
        binding.vLoading.getRoot().setVisibility(View.VISIBLE);

        // Both button texts scale with the app's display factor; e.g. a factor of 1 gives 13.5dp
        // and 12dp.
        float fontSize = 15.0f * AppPrefs.getInstance().getDisplayFactor();
        binding.btnCapture.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * 0.9f);
        binding.btnFitScreen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * 0.8f);

        // Padding the bottom panel by the soft navigation bar height keeps its buttons above that
        // bar.
        int paddingBottom = LauncherHelper.hasSoftNavigationBar() ? LauncherHelper.getSoftNavigationBarHeight() : 0;
        binding.llBottomPanel.setPadding(0, 0, 0, paddingBottom);

        boolean isBgImage = cropMode == CropMode.BGImage;
        binding.llScreens.setVisibility(isBgImage ? View.VISIBLE : View.GONE);
        binding.btnFitScreen.setVisibility(isBgImage ? View.VISIBLE : View.GONE);
        binding.vCapture.setVisibility(View.GONE);
        // Only non-BG modes get a resize handle, because BGImage mode sets equal min and max
        // limits on the frame.
        if (isBgImage == false) binding.btnResize.setOnTouchListener(new CaptureTouchListener(this));

        binding.btnOriginal.setVisibility(cropMode == CropMode.Sticker ? View.VISIBLE : View.GONE);

        showLoadingPopupView();
        // The command is registered with the popup and given its result listener before execute is
        // called.
        LoadPopupImageCommand command = new LoadPopupImageCommand(this);
        addManagedCommand(command);
        command.setOnCommandResult(new BitmapLoadCompletionListener(this));
        command.execute();

        return contentView;
    }

    public Uri getResultUri() { return resultUri; }

    /**
     * Screen width is 1440 times the current room's wide-ratio value, or 1440 when there is no
     * current room.
     */
    public int getScreenWidth() {
        UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
        if (roomInfo != null) {
            return (int)(LauncherHelper.getScreenWideRatioValue(roomInfo.getScreenWideRatio()) * 1440);
        }
        return 1440;
    }
    public int getScreenHeight() { return 1280; }

    /**
     * Letterboxes the photo inside the parent, or in fit-screen mode uses the full width at the
     * target aspect. Example: parent 1000x1500 (ratio 0.667) and photo 4000x3000 (ratio 1.333):
     * the photo is wider, so w = 1000, h = 750 and offsetY = 375. Needs originalBitmap and a
     * laid-out parent.
     */
    public void setBodyViewSize(boolean isFitScreen) {
        int width = originalBitmap.getWidth(), height = originalBitmap.getHeight();
        // The body fits the frame above the bottom panel, so the panel covers no part of the photo.
        int containerHeight = ((View) binding.flBody.getParent()).getHeight();
        float paramRatio = (float)containerWidth / (float)containerHeight;
        float imageRatio;
        int w, h;

        if (isFitScreen) {
            // Fit screen ignores the photo's shape; e.g. target 1440x1280 (ratio 1.125) in a 1000
            // wide parent gives h = 889.
            imageRatio = (float)screenTargetWidth / (float)screenTargetHeight;

            w = containerWidth;
            h = (int)((float)containerWidth / imageRatio + 0.5f);
        }
        else {
            imageRatio = (float)width / (float)height;

            if (imageRatio > paramRatio) {
                w = containerWidth;
                h = (int)((float)containerWidth / imageRatio + 0.5f);
            } else {
                h = containerHeight;
                w = (int)((float)containerHeight * imageRatio + 0.5f);
            }
        }

        imageWidth = w;
        imageHeight = h;

        offsetX = (containerWidth - w) / 2;
        offsetY = (containerHeight - h) / 2;

        // 캡처영역의 전체 크기를 지정
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)binding.flBody.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        lp.gravity = Gravity.CENTER;

        binding.flBody.setLayoutParams(lp);
    }

    /**
     * Builds the first adjustable crop frame at the target aspect, centered in the body, and sets
     * its size limits. expectedWidth is how wide the photo would be at its own height with the
     * target aspect; e.g. a 3000x2000 photo with a 100x100 target gives 2000, so 3000 >= 2000
     * takes the first branch.
     */
    public final void layoutCaptureFrame() {
        if (originalBitmap == null) return;

        setBodyViewSize(false);

        int w, h;
        int boundsWidth = imageWidth, boundsHeight = imageHeight;
        int originalWidth = originalBitmap.getWidth(), originalHeight = originalBitmap.getHeight();
        int minWidth, minHeight, maxWidth, maxHeight;
        int expectedWidth = (int)((float)originalHeight * (float)screenTargetWidth / (float)screenTargetHeight + 0.5f);

        boolean expectHorizontalFit = originalWidth >= expectedWidth;
        boolean isBGMode = cropMode == CropMode.BGImage;

        if (expectHorizontalFit) {
            // 스크린의 높이에 맞추어 화면을 채우고 가로가 스크린의 가로비율보다 크거나 같다!!  즉, 스크린에 맞춤을 사용할 수 없음.
            h = (int)((float)boundsHeight * ((float)screenTargetHeight / (float)originalHeight) + 0.5f);
            h = Math.min(boundsHeight, h);  // 스크린 비율이 딱 맞으면 이미지 세로보다는 클 수 없다
            minHeight = h;

            if (isBGMode) {
                w = (int) (boundsHeight * getScreenWidth() / getScreenHeight() + 0.5f);
                h = boundsHeight;
            }
            else {
                // Non-BG frames start halfway between the minimum and the full body size; e.g.
                // (667 + 33) / 2 = 350 high, then 350 wide for a square target.
                h = (boundsHeight + h) / 2;
                w = (int)(screenTargetWidth * h / screenTargetHeight + 0.5f);
            }

            binding.btnFitScreen.setEnabled(false);
            binding.btnFitScreen.setAlpha(.5f);
            minWidth = maxWidth = 0;
            maxHeight = boundsHeight;
        } else {
            // The same as the other branch with the roles swapped: the width is the limiting side,
            // and the fit-screen button stays usable.
            w = (int) ((float) boundsWidth * ((float) screenTargetWidth / (float) originalWidth) + 0.5f);
            w = Math.min(boundsWidth, w);  // 스크린 비율이 딱 맞으면 이미지 가로보다는 클 수 없다
            minWidth = w;

            if (isBGMode) {
                h = (int) (boundsWidth * getScreenHeight() / getScreenWidth() + 0.5f);
                w = boundsWidth;
            }
            else {
                w = (w + boundsWidth) / 2;
                h = (int)(screenTargetHeight * w / screenTargetWidth + 0.5f);
            }

            binding.btnFitScreen.setEnabled(true);
            binding.btnFitScreen.setAlpha(1f);
            minHeight = maxHeight = 0;
            maxWidth = boundsWidth;
        }

        // In BGImage mode each minimum is raised to its maximum, so the frame keeps full body
        // height (or width) and is only moved.
        if (isBGMode) {
            minWidth = maxWidth; minHeight = maxHeight;
        }

        itemWidth = w;
        itemHeight = h;

        binding.vCapture.setSupportRotate(false);
        binding.vCapture.setDragEnable(true);
        binding.vCapture.setDraggingThreshold(0);
        binding.vCapture.setSupportRollback(false);
        binding.vCapture.setMoveType(DragMode.Drag);
        binding.vCapture.setMinWidth(minWidth);
        binding.vCapture.setMinHeight(minHeight);
        binding.vCapture.setMaxWidth(maxWidth);
        binding.vCapture.setMaxHeight(maxHeight);

        binding.vCapture.setSupportPinch(true);
        binding.vCapture.setSupportScale(true);
        binding.vCapture.setEditMode(true);
        binding.vCapture.setItemSize(itemWidth, itemHeight, true);
        // The frame starts centered in the body; CaptureBoundsClamper handles its drag events.
        binding.vCapture.setPosition(boundsWidth / 2, boundsHeight / 2, true);
        binding.vCapture.setOnLayoutDragEvent(new CaptureBoundsClamper(this));
        binding.vCapture.setVisibility(View.VISIBLE);

        updateMaskLayout(true);
        if (isBGMode == false) binding.btnResize.setVisibility(View.VISIBLE);

        applyFilter();
    }

    /**
     * The mask is a 3x3 grid whose outer rows and columns get weights equal to the free space
     * around the frame, taking the capture view's translation as the frame's top-left. Example:
     * body 1000x750 and a 350x350 frame at (325, 200) give top 200, bottom 200, left 325 and right
     * 325; the center cell gets the frame size.
     */
    public final void updateMaskLayout(boolean withAnim) {
        int w = itemWidth, h = itemHeight;
        int x = (int)binding.vCapture.getTranslationX();
        int y = (int)binding.vCapture.getTranslationY();
        int boundsWidth = imageWidth, boundsHeight = imageHeight;

        View v;
        LinearLayout.LayoutParams lp;

        // Vertical LinearLayout
        v = binding.layerCaptureMask.getChildAt(0);
        lp = (LinearLayout.LayoutParams)v.getLayoutParams();
        lp.weight = y;
        v.setLayoutParams(lp);
        v = binding.layerCaptureMask.getChildAt(2);
        lp = (LinearLayout.LayoutParams)v.getLayoutParams();
        lp.weight = boundsHeight - (y + h);
        v.setLayoutParams(lp);

        // Horizontal LinearLayout
        v = ((ViewGroup)binding.layerCaptureMask.getChildAt(1)).getChildAt(0);
        lp = (LinearLayout.LayoutParams)v.getLayoutParams();
        lp.weight = x;
        v.setLayoutParams(lp);
        v = ((ViewGroup)binding.layerCaptureMask.getChildAt(1)).getChildAt(2);
        lp = (LinearLayout.LayoutParams)v.getLayoutParams();
        lp.weight = boundsWidth - (x + w);
        v.setLayoutParams(lp);

        // 미리보기 가이드 레이아웃 설정
        v = ((ViewGroup)binding.layerCaptureMask.getChildAt(1)).getChildAt(1);
        lp = (LinearLayout.LayoutParams)v.getLayoutParams();
        lp.width = w;
        lp.height = h;
        v.setLayoutParams(lp);

        // With animation, a 5-unit DelayedCommand runs and hands its result to
        // CommandDoneReloader.
        if (withAnim) {
            DelayedCommand command = new DelayedCommand(5);
            command.setOnCommandResult(new CommandDoneReloader(this));
            addManagedCommand(command);
            command.execute();
        }

        // The display height includes the navigation bar, so the screen preview uses the full
        // physical aspect; its width is the frame height scaled by that aspect.
        int dw = DisplayUtils.getDisplayWidth(false);
        int dh = DisplayUtils.getDisplayHeight(false);
        if (LauncherHelper.hasSoftNavigationBar()) dh += LauncherHelper.getSoftNavigationBarHeight();

        lp = (LinearLayout.LayoutParams)binding.vScreen1.getLayoutParams();
        lp.width = h * dw / dh;
        binding.vScreen1.setLayoutParams(lp);

        // Moves from body to parent coordinates and subtracts half the button size, which centers
        // the button on the frame's bottom-right corner.
        x = x + w - buttonSize / 2 + offsetX;
        y = y + h - buttonSizeCopy / 2 + offsetY;

        // mask layout 변경에 따른 Resize 버튼 옮김
        binding.btnResize.setTranslationX(x);
        binding.btnResize.setTranslationY(y);
    }

    /**
     * Builds the crop rectangle, shows the loading view, and starts PhotoCropTask with the source,
     * the rectangle, the fit flag, the effect and the mode.
     */
    public void onCaptureClick(View v) {
        if (originalBitmap == null) return;

        // 캡처 영역을 이미지 대비 0~1.0 비율로 구함
        RectF rc;
        boolean isFitScreen = binding.btnFitScreen.isSelected();
        boolean isBGMode = cropMode == CropMode.BGImage;

        if (isBGMode && isFitScreen) {
            // BG with fit screen uses a fixed rectangle: full height, and a width of the ratio-2
            // wide value times 1.125.
            float w = LauncherHelper.getScreenWideRatioValue(2) * 1.125f;

            rc = new RectF(0, 0, w, 1);
        }
        else {
            int width = imageWidth, height = imageHeight;
            int w = itemWidth, h = itemHeight;
            int x = (int)binding.vCapture.getTranslationX();
            int y = (int)binding.vCapture.getTranslationY();

            // Example: a 350x350 frame at (325, 200) in a 1000x750 body gives left 0.325, top
            // 0.267, right 0.675, bottom 0.733.
            rc = new RectF(0, 0, w / (float)width, h / (float)height);
            rc.offset(x / (float)width, y / (float)height);

            if (isBGMode) {
                UserRoomInfo roomInfo = MyProfile.getRooms().getCurrentRoomInfo();
                // With no current room the ratio defaults to SCREEN_WIDE_RATIO_2_0.
                int screenWideRatio = roomInfo != null ? roomInfo.getScreenWideRatio() : LauncherHelper.SCREEN_WIDE_RATIO_2_0;
                if (screenWideRatio != 2) {
                    float ratio = LauncherHelper.getScreenWideRatioValue(screenWideRatio);
                    float maxRatio = LauncherHelper.getScreenWideRatioValue(2);
                    // Widens the rectangle by the ratio between the widest and the room's wide
                    // value; e.g. width 0.4 with a ratio of 1.2 gives a delta of 0.08, so each
                    // side moves 0.04. If one side would pass 0 or 1, delta shrinks to twice the
                    // room left on that side.
                    float delta = rc.width() * maxRatio / ratio - rc.width();
                    float left = rc.left - delta / 2;
                    if (left < 0) delta = rc.left * 2;
                    float right = rc.right + delta / 2;
                    if (right > 1) delta = (1 - rc.right) * 2;

                    delta /= 2;
                    rc.set(rc.left - delta, rc.top, rc.right + delta, rc.bottom);
                }
            }
        }

        showLoadingPopupView();
        PhotoCropTask task = new PhotoCropTask(sourceUri, rc, binding.btnFitScreen.isSelected(), containerHeight, filterType, filterKey, isBGMode);
        addManagedCommand(task);
        task.setOnCommandResult(new BackgroundImageLoadHandler(this));
        task.execute();
    }

    /**
     * Toggles fit screen. Turning it off rebuilds the adjustable frame through layoutCaptureFrame.
     * Turning it on sizes the body to the target aspect and fixes the frame over the whole body,
     * with drag, pinch and scale off and no drag listener.
     */
    public void onFitScreenClick(View v) {
        if (originalBitmap == null) return;

        boolean check = !binding.btnFitScreen.isSelected();

        binding.btnFitScreen.setSelected(check);

        if (check == false) {
            layoutCaptureFrame();
        }
        else {
            if (originalBitmap == null) return;

            int w, h;

            setBodyViewSize(true);

            w = imageWidth; h = imageHeight;
            itemWidth = w;
            itemHeight = h;

            binding.vCapture.setSupportRotate(false);
            binding.vCapture.setDragEnable(false);
            binding.vCapture.setDraggingThreshold(0);
            binding.vCapture.setSupportRollback(false);
            binding.vCapture.setMoveType(DragMode.Drag);
            binding.vCapture.setMinWidth(w);
            binding.vCapture.setMinHeight(h);
            binding.vCapture.setMaxWidth(w);
            binding.vCapture.setMaxHeight(h);

            binding.vCapture.setSupportPinch(false);
            binding.vCapture.setSupportScale(false);
            binding.vCapture.setEditMode(false);
            binding.vCapture.setItemSize(itemWidth, itemHeight, true);
            binding.vCapture.setPosition(w / 2, h / 2, true);
            binding.vCapture.setOnLayoutDragEvent(null);

            updateMaskLayout(true);
            applyFilter();
        }
    }

    /**
     * Keeps the photo uncropped: it runs ImageUriSaveCommand with PhotoLoadedListener while the
     * loading view is shown.
     */
    public void onOriginalClick(View v) {
        if (originalBitmap == null) return;

        showLoadingPopupView();
        ImageUriSaveCommand command = new ImageUriSaveCommand(this);
        addManagedCommand(command);
        command.setOnCommandResult(new PhotoLoadedListener(this));
        command.execute();
    }

    /**
     * Applies the selected effect to the image view; it shows the original bitmap normally, or the
     * fit-screen composite when fit screen is selected.
     */
    public final void applyFilter() {
        binding.ivImage.setBackgroundColor(0x1000000);
        binding.ivImage.setImageFilter(filterType, filterKey);
        boolean isFeatureFit = binding.btnFitScreen.isSelected();

        if (isFeatureFit == false) {
            binding.ivImage.setImageBitmap(originalBitmap);
        }
        else {
            // The composite is built only once, at the body size current at that time: a blurred
            // fill, then the original scaled to the body height and centered. E.g. a 3000x2000
            // photo in a 1000x889 body gives dw = 1333 and offsetX = -166, so its sides are cut
            // off.
            if (filteredBitmap == null) {
                filteredBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                if (filteredBitmap == null) filteredBitmap = originalBitmap;
                else {
                    Canvas canvas = new Canvas(filteredBitmap);

                    PhotoCropTask.drawBlurEffect(canvas, originalBitmap, imageWidth, imageHeight);

                    Paint paint = new Paint();
                    paint.setDither(true);
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);

                    int width = originalBitmap.getWidth(), height = originalBitmap.getHeight();
                    int dw = imageHeight * width / height;
                    int offsetX = (imageWidth - dw) / 2;

                    canvas.drawBitmap(originalBitmap, new Rect(0, 0, width, height), new Rect(offsetX, 0, offsetX + dw, imageHeight), paint);
                }
            }

            binding.ivImage.setImageBitmap(filteredBitmap);
        }
    }

    /**
     * List row showing one effect on the shared thumbnail: a 40dp-based square image with a
     * same-sized selection mark drawn over it, and 5dp of side padding.
     */
    public class FilterItem extends RecyclerView.ViewHolder {
        // Lets the option click listener reach the enclosing popup
        public final FilterPopup popup = FilterPopup.this;
        public final ImageViewEx imageView;
        public final View markView;

        public FilterItem(ViewGroup parent) {
            super(new FrameLayout(parent.getContext()));

            Context context = parent.getContext();
            Resources r = context.getResources();
            float factor = r.getDisplayMetrics().density;
            FrameLayout container = (FrameLayout)itemView;

            container.setPadding((int)(5.0f * factor), 0, (int)(5.0f * factor), 0);

            imageView = new ImageViewEx(context);
            imageView.setRadius((int) (r.getDisplayMetrics().density * 2));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) StringUtils.convertSize(factor * 40);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            container.addView(imageView, lp);
            imageView.setOnClickListener(new FilterOptionClickListener(this));

            markView = new View(context);
            markView.setBackgroundResource(DrawableIds.bg_selection_mark4);
            lp = new FrameLayout.LayoutParams(size, size);
            container.addView(markView, lp);
        }

        /**
         * The mark shows only when this row's effect and key match the popup's current selection,
         * and that mark view is then stored in selectedMarkView.
         */
        public void bindData(ImageEffect filterType, String key) {
            if (thumbnailBitmap == null) return;

            imageView.setImageFilter(filterType, key);
            imageView.setImageBitmap(thumbnailBitmap);
            boolean isMark = FilterPopup.this.filterType == filterType && FilterPopup.this.filterKey == key;
            markView.setVisibility(isMark ? View.VISIBLE : View.GONE);

            if (isMark) selectedMarkView = markView;
        }
    }

    /**
     * Has an empty body, so a background cancel does nothing in this popup.
     */
    @Override
    public void handleBackgroundCancel() {
    }
}
