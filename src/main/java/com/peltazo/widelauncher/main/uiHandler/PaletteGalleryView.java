/*
 * Shows the launcher's pages as a dimmed overlay of up to nine thumbnails in a three-column grid,
 * animating each thumbnail between its full-page position and its grid cell. show() builds one
 * frame per pager page in pageContainer on first use, sizes them with updateThumbSize, then
 * startShowAnimation runs a 250 ms animator per frame; selectPage runs the reverse animation
 * toward the chosen page and reports it to the listener. Each frame keeps its running
 * ObjectAnimator in its tag so a new animation can cancel the old one. computeThumbPosition and
 * applyAnimationFrame share currentPage, scaleFactor and the thumb size. While attached to a
 * window the view observes dispatcher events to resize the grid, reapply window insets through
 * init, or record the pager's current page.
 */
package com.peltazo.widelauncher.main.uiHandler;

import util.StringUtils;

import app.launcher.ui.ContactPermissionClickListener;
import app.launcher.ui.EllipsizedTextView;

import app.launcher.LauncherHelper;
import app.launcher.TileLauncherManager;
import app.launcher.AppPrefs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.launcher.editor.GalleryAnimationUpdateListener;
import app.launcher.editor.PaletteHideAnimationListener;
import app.launcher.editor.PaletteTouchListener;
import app.launcher.editor.PaletteDragListener;
import app.launcher.editor.PaletteGalleryAnimatorListener;
import app.launcher.editor.PaletteItemAnimatorListener;
import app.launcher.editor.PaletteGalleryListener;
import app.launcher.editor.GalleryVisibilityListener;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.controls.CaptionImageView;
import com.peltazo.widelauncher.controls.HackyViewPager;
import com.peltazo.widelauncher.controls.PageIndicator;
import com.peltazo.widelauncher.controls.TileModeViewPager;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.popups.ItemMenuPopup;
import com.peltazo.widelauncher.ColorResIds;

import app.state.AppStateStore;

import app.ui.DisplayUtils;
import app.ui.AppLogger;

import gesture.ViewPointUtils;

import androidx.core.content.ContextCompat;

public class PaletteGalleryView extends FrameLayout implements EventObserver
{
    /**
     * Single full-size child holding, in drawing order, the dim layer, page count label, pager,
     * page indicator, thumbnail container and help icon; clickable so taps on it are consumed
     * rather than reaching views behind the gallery.
     */
    public FrameLayout rootLayout;
    /**
     * Holds the full-size pages; each page view is found by the LauncherPalette used as its tag,
     * and thumbnails are drawn from those views.
     */
    public TileModeViewPager viewPager;
    public FrameLayout pageScrollView;
    /**
     * One thumbnail frame per page; a frame's child index is used as its page and palette index
     * throughout, so frames must stay in page order.
     */
    public FrameLayout pageContainer;
    /** The page frame last pressed (PaletteTouchListener): the page that a drag, a select or the page menu acts on. */
    public FrameLayout unusedContainer;
    public ImageView helpIcon;
    public EllipsizedTextView pageCountLabel;
    public PageIndicator pageIndicator;
    public FrameLayout dimLayer;
    public ItemMenuPopup popupView;

    /**
     * Page that full-size positions are measured from in computeThumbPosition, and the only page
     * whose animation frames drive the dim layer's alpha.
     */
    public int currentPage;
    /**
     * Thumbnail size in pixels, set by updateThumbSize from the page size.
     */
    public int thumbWidth, thumbHeight;
    /**
     * 10 dp in pixels; also the page indicator's height and the help icon's left padding.
     */
    public float spacing;
    /**
     * Page width divided by thumbnail width: a thumbnail frame scaled by this, pivoted at its
     * top-left corner, covers a whole page.
     */
    public float scaleFactor;
    /**
     * hidden starts true; show() proceeds only while hidden or hiding is set, and selectPage sets
     * hiding once it starts the hide animators.
     */
    public boolean hidden = true, hiding;
    /**
     * Set once the show animation starts; display-size events resize the grid only after this is
     * set.
     */
    public boolean shown;
    public boolean pendingLayout, pendingRefresh;
    public float touchStartX, touchStartY;
    /**
     * Cancelled and cleared at the start of selectPage so a queued command cannot act after a page
     * is chosen.
     */
    public DelayedCommand pendingAnimation;
    /**
     * Notifications cast this to GalleryVisibilityListener, so a listener set here must implement
     * that interface too.
     */
    public PaletteGalleryListener listener;

    /**
     * Both constructors build the complete child tree at once through initLayout.
     */
    public PaletteGalleryView(Context context) {
        super(context);
        initLayout(context);
    }

    public PaletteGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public final void initLayout(Context context)
    {
        // Converts dp to pixels; with density 3, spacing is 30 px.
        float density = context.getResources().getDisplayMetrics().density;
        spacing = 10 * density;

        rootLayout = new FrameLayout(context);
        // -1 is MATCH_PARENT in these layout params.
        rootLayout.setLayoutParams(new LayoutParams(-1, -1));
        rootLayout.setClickable(true);

        dimLayer = new FrameLayout(context);
        dimLayer.setLayoutParams(new LayoutParams(-1, -1));
        // Black at alpha 0xB0; the layer starts fully transparent and the animation fades it in
        // through applyAnimationFrame.
        dimLayer.setBackgroundColor(0xB0000000);
        rootLayout.addView(dimLayer);

        pageCountLabel = new EllipsizedTextView(context);
        int textSizeDP = 30;
        // 80 dp by 30 dp; the label's final params come from the tablet or phone branch at the end
        // of this method, while textSizeDP is reused for the help icon height.
        LayoutParams textLayoutParam = new LayoutParams((int)(80 * density), (int)(textSizeDP * density));
        textLayoutParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int topMarginDP = 40;
        textLayoutParam.setMargins(0, (int)(topMarginDP * density), 0, 0);
        pageCountLabel.setGravity(Gravity.CENTER, false);
        pageCountLabel.setTextSize(14);
        pageCountLabel.setTextColor(0xfffcfcfc, false);
        pageCountLabel.setText("9 Pages");
        pageCountLabel.setBackgroundResource(DrawableIds.bg_share_mark);
        rootLayout.addView(pageCountLabel);

        viewPager = new TileModeViewPager(context);
        viewPager.setLayoutParams(new LayoutParams(-1, -1));
        rootLayout.addView(viewPager);

        // Separate on and off images for ordinary pages and for the home page.
        pageIndicator = new PageIndicator(context, DrawableIds.img_page_on, DrawableIds.img_page_off,
            DrawableIds.img_home_on, DrawableIds.img_home_off);
        // The indicator is spacing (10 dp) tall and pinned to the bottom; init adds a bottom
        // margin above the dock and navigation bar.
        LayoutParams indicatorParam = new LayoutParams(-1, (int)spacing);
        indicatorParam.gravity = Gravity.BOTTOM;
        pageIndicator.setLayoutParams(indicatorParam);
        rootLayout.addView(pageIndicator);

        // Added after the pager, so thumbnail frames draw over the full-size pages and, being
        // clickable, take their touches.
        pageContainer = new FrameLayout(context);
        pageContainer.setLayoutParams(new LayoutParams(-1, -1));
        rootLayout.addView(pageContainer);

        // The help button's word is its caption, white on the dim layer, on the line kept free under the image.
        CaptionImageView help = new CaptionImageView(context, null);
        help.setContentDescription("Help");
        help.captionPaint.setColor(0xffffffff);
        helpIcon = help;

        // Right-aligned and as tall as the label's base 30 dp height.
        LayoutParams param2 = new LayoutParams(LayoutParams.WRAP_CONTENT,(int)(textSizeDP*density));
        param2.gravity = Gravity.RIGHT;
        helpIcon.setLayoutParams(param2);
        helpIcon.setScaleX(0.8f);
        helpIcon.setScaleY(0.8f);
        helpIcon.setAlpha(0.6f);
        // Left padding 10 dp, right padding 15 dp.
        helpIcon.setPadding((int) spacing,0,(int) ( 15 * density) ,0);
        helpIcon.setImageResource(DrawableIds.icon_question);
        rootLayout.addView(helpIcon);

        addView(rootLayout, new LayoutParams(-1, -1));

        // Starting state of a hidden gallery: startShowAnimation reveals the container, label and
        // help icon, and the dim layer's alpha follows the animation.
        pageContainer.setVisibility(INVISIBLE);
        pageContainer.setClickable(true);
        dimLayer.setAlpha(0);
        pageCountLabel.setVisibility(INVISIBLE);
        helpIcon.setVisibility(GONE);
        helpIcon.setOnClickListener(new ContactPermissionClickListener(this));

        // Status bar height in pixels from the shared state store; it sets the top margin of the
        // label and help icon.
        int statusBarHeight = (int) AppStateStore.getInstance().getInt("statusBarHeight");
        // Tablets scale the label height by the display factor times 0.8 and place the label and
        // help icon right under the status bar.
        if (LauncherHelper.isTabletDisplay()){
            textLayoutParam = new LayoutParams((int)StringUtils.scaleSize(DisplayUtils.PixelFromDP(80)), (int)(DisplayUtils.PixelFromDP(30) * AppPrefs.getInstance().getDisplayFactor()*0.8f));
            textLayoutParam.setMargins(0,(int) (statusBarHeight),0,0);
            textLayoutParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            pageCountLabel.setLayoutParams(textLayoutParam);
            pageCountLabel.setTextSize(AppPrefs.getInstance().getDisplayFactor() * 13 * 0.8f);

            LayoutParams helpIconParam = (LayoutParams) helpIcon.getLayoutParams();
            helpIconParam.setMargins(0,(int) statusBarHeight,0,0);
            helpIcon.setLayoutParams(helpIconParam);
        }else { // 스마트폰
            // Phones place the label and help icon at one and a half status bar heights using
            // integer math: a 75 px bar gives 225 / 2 = 112 px.
            textLayoutParam = new LayoutParams((int)StringUtils.scaleSize(DisplayUtils.PixelFromDP(80)), (int)StringUtils.scaleSize(DisplayUtils.PixelFromDP(30)));
            textLayoutParam.setMargins(0,3*(statusBarHeight)/2,0,0);
            textLayoutParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            pageCountLabel.setLayoutParams(textLayoutParam);
            pageCountLabel.setTextSize(13 * AppPrefs.getInstance().getDisplayFactor());

            LayoutParams helpIconParam = (LayoutParams) helpIcon.getLayoutParams();
            helpIconParam.setMargins(0,3*(statusBarHeight)/2,0,0);
            helpIcon.setLayoutParams(helpIconParam);
        }

    }

    public void setPageScreenShotViewListener(final View view)
    {
        // Called for each thumbnail frame on every show(); both listeners are bound to this
        // gallery.
        view.setOnTouchListener(new PaletteTouchListener(this));
        view.setOnDragListener(new PaletteDragListener(this));
    }

    public HackyViewPager getViewPager() {
        return viewPager;
    }

    public PaletteGalleryListener getListener() {
        return listener;
    }

    public void setListener(PaletteGalleryListener listener) {
        this.listener = listener;
    }

    public void updateCurrentPage(int currentPage) {
        this.currentPage = currentPage;

        // Skipped once the pager holds nine or more children; the final setCurrentItem uses the
        // default smooth scroll, unlike the stepping calls.
        if(rootLayout!=null && viewPager.getChildCount() < 9) {
            // step through every page, then settle on the current one
            for (int i=0; i<9; i++)
            viewPager.setCurrentItem(i,false);
            viewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * show() proceeds only when this is true, so showing an already visible gallery does nothing.
     */
    public boolean isHiddenOrHiding() {
        return hidden || hiding;
    }

    /**
     * Page size is the thumbnail container's laid-out size, which init insets by the status and
     * navigation bars; it is 0 before the first layout.
     */
    public int getPageWidth() {
        return pageContainer.getWidth();
    }

    public int getPageHeight() {
        return pageContainer.getHeight();
    }


    /**
     * Returns the pager's view for a page, creating it through the adapter if no child carries
     * that page's palette tag. A new view is measured to the page size and laid out side by side
     * with the others: with width 1080 and index 2 it spans x 2160 to 3240. It is left invisible.
     */
    public final View createPageView(int tileIndex)
    {
        LauncherPalette palette = TileLauncherManager.getInstance().getPalette(tileIndex);

        View view = getViewPager().findViewWithTag(palette);
        if (view != null)
            return view;

        int width = getPageWidth(), height = getPageHeight();
        view = (View) getViewPager().getAdapter().instantiateItem(getViewPager(), tileIndex);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(tileIndex * width, 0, (tileIndex + 1) * width, + height);
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    public final void updateThumbnail(FrameLayout itemFrame, boolean enable)
    {
        // The frame's index in pageContainer is its page index; the frame's child 0 is the
        // ImageView added first in show().
        View itemView = createPageView(pageContainer.indexOfChild(itemFrame));

        ImageView imgView = (ImageView) itemFrame.getChildAt(0);
        if (enable)
        {
            // The page is drawn into a bitmap at its real on-screen scale: a 1080 x 1920 page at
            // scale 0.3 gives a 324 x 576 bitmap.
            float scale = ViewPointUtils.getRealViewScale(itemView);
            Bitmap bmp = Bitmap.createBitmap((int)(itemView.getWidth() * scale), (int)(itemView.getHeight() * scale), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            canvas.setMatrix(matrix);
            itemView.draw(canvas);
            // Detaches the bitmap from the canvas once drawing is done.
            canvas.setBitmap(null);

            imgView.setImageBitmap(bmp);
            imgView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Disabling drops the bitmap and hides the image.
            imgView.setImageBitmap(null);
            imgView.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateThumbSize()
    {
        // Needs a laid-out pageContainer, since the page size is divided by. Portrait example at
        // density 3, page 1080 x 2160: thumbWidth = (1080 - 240) / 3 = 280, thumbHeight = 2160 *
        // 280 / 1080 = 560, scaleFactor about 3.86.
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();

        // Landscape fits three rows in the height left under the label and its top margin, then
        // keeps the page's aspect ratio for the width.
        if (pageWidth > pageHeight)
        {
            LayoutParams textLayoutParam = (LayoutParams) pageCountLabel.getLayoutParams();
            int upperSpare = textLayoutParam.height + textLayoutParam.topMargin;

            thumbHeight = (pageHeight - DisplayUtils.PixelFromDP(90) - upperSpare) / 3;
            thumbWidth = thumbHeight * pageWidth / pageHeight;
        }
        else
        {
            // The 80 dp deducted equals the four 20 dp gaps in computeThumbPosition, so three
            // columns exactly fill the width.
            thumbWidth = (pageWidth - DisplayUtils.PixelFromDP(80)) / 3;
            thumbHeight = pageHeight * thumbWidth / pageWidth;
        }

        scaleFactor = (float)pageWidth / (float)thumbWidth;
    }

    public final void computeThumbPosition(int index, boolean inverseView, Point outPos)
    {
        // Writes into outPos instead of returning, so callers supply their own Points.
        int pageWidth = getPageWidth();
        int pageHeight = getPageHeight();

        if (inverseView)
        {
            // full-size page position relative to the current page
            int inverseX = index * pageWidth + (-currentPage) * pageWidth;
            // Offset of a page from the current one: with currentPage 2, index 4 and width 1080, x
            // is 2160.
            outPos.set(inverseX, 0);
        }
        else
        {
            // cell in a centered grid of three columns
            int thumbGap = DisplayUtils.PixelFromDP(20);

            int col = index % 3, row = index / 3;
            // Columns are centered with a gap on each side: width 1080, thumb 280, gap 60 gives a
            // left edge of 60, so column 1 starts at 400.
            int x0 = (thumbWidth + thumbGap) * col + ((pageWidth - (thumbGap * 4 + thumbWidth * 3)) / 2 + thumbGap);
            int rowStep = thumbGap + thumbHeight;
            // Three rows are centered vertically: height 2160, thumb 560, rowStep 620 leave (2160
            // - 1800) / 2 = 180 on top, so row 1 starts at 800. Indexes from 9 up would fall below
            // the third row.
            int y0 = rowStep * row + (pageHeight - (rowStep * 2 + thumbHeight)) / 2;
            outPos.set(x0, y0);
        }
    }

    public final void applyAnimationFrame(View view, int index,float alpha, Point orgPos, Point targetPos, float basePosX)
    {
        // alpha is the animation fraction 0..1, used both as the frame's opacity and as the weight
        // between orgPos and targetPos. At 0 a frame sits at orgPos scaled by scaleFactor, at 1 at
        // targetPos with scale 1; at 0.5 the scale is (scaleFactor + 1) / 2.
        view.setAlpha(alpha);
        float translateX = orgPos.x * (1 - alpha) + targetPos.x * alpha;
        float translateY = orgPos.y * (1 - alpha) + targetPos.y * alpha;
        float scale = (1 - alpha) * scaleFactor + alpha;
        view.setTranslationX(translateX);
        view.setTranslationY(translateY);
        view.setScaleX(scale);
        view.setScaleY(scale);

        if (index == currentPage)
            dimLayer.setAlpha(alpha);

        // While visible, the matching full-size page follows its frame: inverseScrollX is where
        // the page sits on screen given the pager's scroll, so the delta moves it onto the frame,
        // less basePosX, page 0's left edge. Dividing the scale by scaleFactor shrinks the page
        // from 1 to thumbnail size as the frame goes from scaleFactor to 1. The page view for
        // index must exist in the pager here.
        if (!hidden)
        {
            float basePos = viewPager.getScrollX();
            float inverseScrollX = index * viewPager.getWidth() - basePos;
            float translateXDelta = translateX - inverseScrollX;

            LauncherPalette palette = TileLauncherManager.getInstance().getPalette(index);
            View itemView = getViewPager().findViewWithTag(palette);
            itemView.setTranslationX(translateXDelta - basePosX);
            itemView.setTranslationY(translateY);
            itemView.setScaleX(scale / scaleFactor);
            itemView.setScaleY(scale / scaleFactor);
        }
    }

    public void onResume(){
        // Reapplies insets and margins for the current page.
        init(currentPage);
    }

    public void init(int currentPage){
        this.currentPage = currentPage;

        // Heights come from the shared state store and are cast to int.
        int statusBar = (int) AppStateStore.getInstance().getInt("statusBarHeight");

        int navHeight = (int) AppStateStore.getInstance().getInt("navBarHeight");

        int dockHeight = (int) AppStateStore.getInstance().getInt("homePaletteHeight");
        int pageModeMarginTop = (int) LauncherHelper.getPageModeTopMargin();

        int pageModeMarginBottom = (int) LauncherHelper.getPageModeBottomMargin();

        // Pager padding keeps pages clear of the status bar, dock and navigation bar plus the
        // page-mode margins; with a 72 px status bar and a 40 px top margin the top padding is
        // 112.
        viewPager.setPadding(0,statusBar + pageModeMarginTop,0,dockHeight + navHeight + pageModeMarginBottom);

        // Lets the pager draw pages inside its padding instead of clipping them.
        viewPager.setClipToPadding(false);

        LayoutParams pagerParam = (LayoutParams) pageContainer.getLayoutParams();
        // These margins set the page size getPageWidth and getPageHeight report, from which
        // thumbnail sizes and positions are computed.
        pagerParam.setMargins(0, statusBar, 0, navHeight);

        pageContainer.setLayoutParams(pagerParam);

        LayoutParams indicatorParam = (LayoutParams) pageIndicator.getLayoutParams();
        indicatorParam.setMargins(0, 0, 0, dockHeight + navHeight);;

        pageIndicator.setLayoutParams(indicatorParam);

        // Binds the indicator to the pager so it tracks page changes.
        pageIndicator.setViewPager(getViewPager());

    }


    private void startShowAnimation()
    {
        // Requires frames built and sized by show(). Each frame starts scaled by scaleFactor at
        // its full-page position, so it covers its page, then animates over 250 ms to its grid
        // cell.
        if(AppLogger.canLog){
            AppLogger.writeLog(AppLogger.TAG_CONTROL,"PaletteGalleryView - startShowAnimation");
        }
        // Announces the gallery as visible before any animation starts.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_GALLERRY_VISIBLE_CHANGED, Boolean.TRUE);

        pageContainer.setVisibility(VISIBLE);
        pageIndicator.setVisibility(INVISIBLE);
        int count = pageContainer.getChildCount();
        for (int i = 0; i < count; i++)
        {
            final View item = pageContainer.getChildAt(i);
            int index = pageContainer.indexOfChild(item);

            // basePosX is page 0's left edge in the pager, so page 0's view must exist.
            LauncherPalette palette = TileLauncherManager.getInstance().getPalette(0);
            View pageView = getViewPager().findViewWithTag(palette);
            int basePosX = pageView.getLeft();

            if(AppLogger.canLog){
                AppLogger.writeLog(AppLogger.TAG_CONTROL,"PaletteGalleryView - start animator : " + index);
            }

            // Pivot at the top-left corner so scaling keeps the frame anchored to its translation,
            // matching the pivot set on page views in show().
            item.setPivotX(0);
            item.setPivotY(0);
            item.setScaleX(scaleFactor);
            item.setScaleY(scaleFactor);

            Point orgPos = new Point();
            computeThumbPosition(index, false, orgPos);

            Point targetPos = new Point();
            computeThumbPosition(index, true, targetPos);
            item.setTranslationX(targetPos.x);
            item.setTranslationY(targetPos.y);

            // The tag holds this frame's running animator; it is cleared and the animator
            // cancelled before a new one replaces it, so at most one animator from this class runs
            // per frame.
            ObjectAnimator animator = (ObjectAnimator) item.getTag();
            if (animator != null)
            {
                if(AppLogger.canLog){
                    AppLogger.writeLog(AppLogger.TAG_CONTROL,"PaletteGalleryView - cancel start animator : " + index);
                }
                item.setTag(null);
                animator.cancel();
            }

            // A fresh decelerating animator over 0..1; its update listener gets both positions and
            // basePosX for each frame.
            animator = new ObjectAnimator();
            item.setTag(animator);

            animator.setTarget(item);
            animator.setDuration(250);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setFloatValues(0, 1);
            animator.addUpdateListener(new PaletteGalleryAnimatorListener(this, item, index, targetPos, orgPos, basePosX));
            animator.addListener(new PaletteItemAnimatorListener(this, item, index));

            animator.start();
        }


        pageCountLabel.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.VISIBLE);

        shown = true;

        if (listener != null)
            ((GalleryVisibilityListener) listener).onGalleryVisibileChange(this, true);
    }

    public void show()
    {
        if(AppLogger.canLog){
            AppLogger.writeLog(AppLogger.TAG_CONTROL,"PaletteGalleryView - show");
        }

        if (isHiddenOrHiding())
        {
            // Clearing both flags makes a second show() a no-op until selectPage sets hiding
            // again.
            hiding = hidden = false;

            // The thumb size must be known before frames are created at that size.
            updateThumbSize();
            // Frames are built once; later shows reuse them and only reattach listeners.
            if (pageContainer.getChildCount() <= 0)
            {
                int size = getViewPager().getAdapter().getCount();
                // screenIdx rises with i, capping the grid at nine frames even when the adapter
                // has more pages.
                for (int i = 0, screenIdx = 0; i < size; i++)
                {
                    // Ensures the page view exists and pivots it at its top-left corner, where
                    // applyAnimationFrame scales it.
                    View itemView = createPageView(i);
                    itemView.setPivotX(0);
                    itemView.setPivotY(0);

                    FrameLayout itemFrame = new FrameLayout(getContext());
                    itemFrame.setClickable(true);
                    itemFrame.setBackgroundResource(DrawableIds.bg_palette_thumbnail);

                    LayoutParams lpNormal = new LayoutParams(thumbWidth, thumbHeight);
                    pageContainer.addView(itemFrame, lpNormal);
                    final View v = itemFrame;
                    setPageScreenShotViewListener(v);

                    // Added first, so updateThumbnail finds it as child 0.
                    ImageView imgView = new ImageView(getContext());
                    imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    itemFrame.addView(imgView, new LayoutParams(-1, -1));

                    float density = getContext().getResources().getDisplayMetrics().density;
                    // White home icon, 20 dp square at the top center, shown only on the frame at
                    // the home page index.
                    ImageView homeIcon = new ImageView(getContext());
                    homeIcon.setImageResource(DrawableIds.img_menu_home);
                    homeIcon.setImageTintList(ContextCompat.getColorStateList(getContext(), ColorResIds.colorWhite));
                    homeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    LayoutParams iconParam = new LayoutParams((int) (20 * density), (int) (20 * density));
                    iconParam.gravity = Gravity.CENTER_HORIZONTAL;
                    iconParam.setMargins(0, (int) (1 * density), 0, 0);
                    itemFrame.addView(homeIcon, iconParam);

                    homeIcon.setVisibility(screenIdx == AppPrefs.getInstance().getPageHomeIndex() ? VISIBLE : GONE);

                    screenIdx++;
                    if (screenIdx == 9)
                        break;
                }
            }
            else
            {
                final int itemCount = pageContainer.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    setPageScreenShotViewListener(pageContainer.getChildAt(i));
                }
            }
            startShowAnimation();
        }
    }

    /**
     * 팔레트 썸네일 선택 시
     */
    public final void selectPage(View item)
    {
        // Hides the gallery by animating every frame back to its full-page position relative to
        // the chosen page; item must be a frame in pageContainer. The pager jumps to the chosen
        // page without a smooth scroll, and currentPage is updated before positions are computed,
        // so the chosen frame ends at x 0 and its neighbours a page width apart.
        if (pendingAnimation != null)
        {
            pendingAnimation.cancel();
            pendingAnimation = null;
        }
        pageCountLabel.setVisibility(View.INVISIBLE);
        helpIcon.setVisibility(GONE);

        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_GALLERRY_VISIBLE_CHANGED, Boolean.FALSE);

        int index = pageContainer.indexOfChild(item);
        getViewPager().setCurrentItem(index, false);
        currentPage = index;
        if(AppLogger.canLog){
            AppLogger.writeLog(AppLogger.TAG_CONTROL,"PaletteGalleryView - selectPage : " + currentPage);
        }

        final int count = pageContainer.getChildCount();
        for (int i = 0; i < count; i++)
        {
            final View item2 = pageContainer.getChildAt(i);
            index = pageContainer.indexOfChild(item2);

            LauncherPalette palette = TileLauncherManager.getInstance().getPalette(0);
            View pageView = getViewPager().findViewWithTag(palette);
            int basePosX = pageView.getLeft();

            // Set inside the loop, so hiding stays false when there are no frames.
            hiding = true;
            if(AppLogger.canLog){
                AppLogger.writeLog(AppLogger.TAG_CONTROL,"PaletteGalleryView - hide animator : " + index);
            }

            // Frames start at thumbnail size, the reverse of the show animation's start.
            item2.setScaleX(1);
            item2.setScaleY(1);

            Point orgPos = new Point();
            computeThumbPosition(index, false, orgPos);

            Point targetPos = new Point();
            computeThumbPosition(index, true, targetPos);

            ObjectAnimator animator = (ObjectAnimator) item2.getTag();
            if (animator != null)
            {
                if(AppLogger.canLog){
                    AppLogger.writeLog(AppLogger.TAG_CONTROL,"PaletteGalleryView - cancel hide animator : " + index);
                }
                item2.setTag(null);
                animator.cancel();
            }

            animator = new ObjectAnimator();
            item2.setTag(animator);

            animator.setTarget(item2);
            animator.setDuration(250);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setFloatValues(0, 1);
            // Different listeners from the show animation, bound to the same gallery, frame and
            // index.
            animator.addUpdateListener(new GalleryAnimationUpdateListener(this, item2, index, targetPos, orgPos, basePosX));
            animator.addListener(new PaletteHideAnimationListener(this, item2, index));

            animator.start();
        }

        // Reports the chosen page index after all hide animators have started.
        if (listener != null)
            ((GalleryVisibilityListener) listener).onPaletteSelected(this, currentPage);
    }

    public void goHome()
    {
        // Selects the frame at the home page index stored in AppPrefs.
        View item = pageContainer.getChildAt(AppPrefs.getInstance().getPageHomeIndex());
        selectPage(item);

    }

    public void dismiss()
    {
        // Closes the gallery by reselecting the current page's frame.
        View item = pageContainer.getChildAt(currentPage);

        selectPage(item);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registrations here are paired with removals on detach, so events stop once the view
        // leaves the window.
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPLY_WINDOW_INSETS, this);
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPLY_WINDOW_INSETS, this);
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_SAVE_CURRENT_ROOM, this);
    }

    @Override
    public void onEventDispatched(int eventCode, Object obj) {
        switch (eventCode)
        {
            case LauncherHelper.EVTID_DISPLAY_SIZE_CHANGED:
                // Resizes only after a show has started; frames get the new thumb size and are
                // snapped to their end state.
                if (shown)
                {
                    updateThumbSize();

                    final int itemCount = pageContainer.getChildCount();
                    Point orgPos = new Point();
                    Point targetPos = new Point();

                    LauncherPalette palette = TileLauncherManager.getInstance().getPalette(0);
                    View pageView = getViewPager().findViewWithTag(palette);
                    // Page 0's left edge, as in startShowAnimation, so page 0's view must exist.
                    int basePosX = pageView.getLeft();

                    boolean pagerHide = isHiddenOrHiding();
                    for (int i = 0; i < itemCount; i++)
                    {
                        View item = pageContainer.getChildAt(i);
                        LayoutParams param = (LayoutParams) item.getLayoutParams();
                        param.width = thumbWidth;
                        param.height = thumbHeight;
                        item.setLayoutParams(param);

                        // A running animator is cancelled so it does not overwrite the snapped
                        // frame.
                        ObjectAnimator animator = (ObjectAnimator) item.getTag();
                        if (animator != null)
                        {
                            item.setTag(null);
                            animator.cancel();
                        }

                        // Full-page position as origin and grid cell as target: alpha 0 leaves a
                        // hiding or hidden frame over its page, alpha 1 puts a visible one in its
                        // new cell.
                        computeThumbPosition(i, true, orgPos);
                        computeThumbPosition(i, false, targetPos);
                        applyAnimationFrame(item, i, (pagerHide ? 0f : 1f), orgPos, targetPos, basePosX);
                    }
                }
                break;

            case LauncherHelper.EVTID_APPLY_WINDOW_INSETS:
                // Window insets changed: status, navigation and dock heights are re-read and
                // reapplied.
                init(currentPage);
                break;

            case LauncherHelper.EVTID_SAVE_CURRENT_ROOM:
                // Records the pager's current item, not currentPage, with the tile manager.
                TileLauncherManager.getInstance().setPageChanged(viewPager.getCurrentItem());
                break;
        }
    }
}
