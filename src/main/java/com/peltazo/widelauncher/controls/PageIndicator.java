/*
 * Draws one dot per page of a ViewPager, held by weak reference, in a horizontal strip, and slides
 * a separate one-cell highlight over the strip as the pager scrolls. The constructors read sizes
 * and image ids; buildViews then creates the strip and the highlight and fills in the dots.
 * setViewPager subscribes to page changes, so onPageScrolled drives updatePosition, which centres
 * a narrow strip or scrolls a wide one to keep the highlight in view. The home page's dot and
 * highlight use their own images, picked from the index in AppPrefs, and a home-change event
 * rebuilds the dots while the view is attached.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.AppPrefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualavik.appframework.controls.RoundImageView;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.peltazo.widelauncher.StyleableRes;

import java.lang.ref.WeakReference;
import app.launcher.LauncherHelper;

public class PageIndicator extends FrameLayout implements ViewPager.OnPageChangeListener, EventObserver {

	/**
	 * These are drawable ids; 0 means no image, and the code then skips setting one.
	 */
	public int onImageRes;
	public int offImageRes;
	public int homeImageRes;
	public int homeOffImageRes;
	public LinearLayout dotStrip;
	public FrameLayout highlightFrame;
	public RoundImageView highlightImage;
	
	public int dotWidth;
	public int dotSidePadding;
	public int cellWidth;
	/**
	 * The reference is weak, so the indicator does not keep the pager reachable; getViewPager
	 * returns null once the pager is collected.
	 */
	public WeakReference pagerRef;
	/**
	 * Holds the id last given to highlightImage, so updatePosition swaps the image only when it
	 * changes.
	 */
	public int shownResId;
	
	public PageIndicator(Context context) {
		super(context);
		readAttributes(context, null);
		buildViews(context);
	}
	
	public PageIndicator(Context context, int onImage, int offImage, int homeImage, int homeOffImage) {
		super(context);
		readAttributes(context, null);
		// The ids are set after readAttributes, which leaves them at 0 without attributes, and
		// before buildViews, so the highlight gets the on image.
		onImageRes = onImage;
		offImageRes = offImage;
		homeImageRes = homeImage;
		homeOffImageRes = homeOffImage;
		buildViews(context);
	}
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		buildViews(context);
	}
	
	public final void readAttributes(Context context, AttributeSet attrs) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		dotWidth = (int)(8 * dm.density);
		dotSidePadding = (int)(3 * dm.density);
		
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.PageIndicator);
			dotWidth = a.getDimensionPixelSize(StyleableRes.PageIndicator_dotWidth, dotWidth);
			dotSidePadding = a.getDimensionPixelSize(StyleableRes.PageIndicator_dotSidePadding, dotSidePadding);
			onImageRes = a.getResourceId(StyleableRes.PageIndicator_onImage, 0);
			offImageRes = a.getResourceId(StyleableRes.PageIndicator_offImage, 0);
			homeImageRes = a.getResourceId(StyleableRes.PageIndicator_homeImage, 0);
			homeOffImageRes = a.getResourceId(StyleableRes.PageIndicator_homeOffImage, 0);
			a.recycle();
		}
		// One dot plus padding on both sides: 3 + 8 + 3 = 14 px at density 1.
		cellWidth = dotSidePadding + dotWidth + dotSidePadding;
	}

	public final void buildViews(Context context) {
		dotStrip = new LinearLayout(context);
		dotStrip.setOrientation(LinearLayout.HORIZONTAL);
		dotStrip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(dotStrip);
		
		// Added after the strip, so it draws on top of the dots; it is one cell wide, matching one
		// dot's slot.
		highlightFrame = new FrameLayout(context);
		addView(highlightFrame, new LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));
		highlightImage = new RoundImageView(context);
		highlightImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if (onImageRes != 0) {
			highlightImage.setImageResource(onImageRes);
			shownResId = onImageRes;
		}
		LayoutParams lp = new LayoutParams(dotWidth, dotWidth);
		lp.gravity = Gravity.CENTER;
		highlightFrame.addView(highlightImage, lp);
		populateDots();
		// During construction the width is still 0, so this call returns early; onSizeChanged
		// repeats it once the view has a size.
		updatePosition(getCurrentIndex(), 0);
	}
	
	public final void updatePosition(int pageNum, float offset) {
		int width = getWidth();
		int imgRes;
		if (width <= 0) return;
		
		int dotCount = getPageCount();
		if (dotCount > 1) {
			pageNum = pageNum % dotCount;
			// With 4 pages, page 3 at offset 0.7 becomes page 0 at offset -0.3, so the highlight
			// starts 0.3 cells left of the first dot.
			if (pageNum == dotCount-1 && offset > 0.5f) {
				// past the middle of the last page the highlight wraps to the first dot
				offset -= 1.0f;
				pageNum = 0;
			}
		}
		// A strip that fits is centred: 5 dots of 14 px in 200 px give a shift of 65. A wider
		// strip keeps its shift and moves only as far as needed to bring the highlight back inside
		// 0 to width.
		int masterWidth = cellWidth * getPageCount();
		if (masterWidth <= width) {
			// dotStrip 가 중앙에 위치해야 한다.
			dotStrip.setTranslationX((width - masterWidth)/2.0f);
		} else {
			float itemTx = dotStrip.getTranslationX();
			float highlightXPosition = (itemTx  + pageNum * cellWidth) + offset * cellWidth;
			if (highlightXPosition < 0) {
				float diff = 0 - highlightXPosition;
				dotStrip.setTranslationX(itemTx + diff);
			} else if (highlightXPosition + cellWidth > width) {
				float diff = width - (highlightXPosition + cellWidth);
				dotStrip.setTranslationX(itemTx + diff);
			}
		}
		// Recomputed because the branch above may have moved the strip.
		float itemTx = dotStrip.getTranslationX();
		float highlightXPosition = (itemTx  + pageNum * cellWidth) + offset * cellWidth;
		highlightFrame.setTranslationX(highlightXPosition);
		// Adding 0.5 and truncating rounds to the nearest page, so the home image appears once the
		// highlight is more than halfway onto the home dot.
		if (homeImageRes != 0 && (int)(pageNum + offset + 0.5f) == AppPrefs.getInstance().getPageHomeIndex()) {
			imgRes = homeImageRes;
		} else {
			imgRes = onImageRes;
		}
		if (shownResId != imgRes) {
			highlightImage.setImageResource(imgRes);
			shownResId = imgRes;
		}
	}

	public int getCurrentIndex() {
		ViewPager pager = getViewPager();
		if (pager == null) return 0;
		int pageCount = getPageCount();
		// Fewer than two pages give index 0, which also avoids a modulo by zero.
		if (pageCount < 2) return 0;
		return pager.getCurrentItem() % pageCount;
	}

	public int getPageCount() {
		ViewPager vp = getViewPager();
		// Without a pager three dots are shown; with a pager but no adapter, none are shown.
		if (vp == null) return 3;
		PagerAdapter adap = vp.getAdapter();
		if (adap == null) return 0;
		return adap.getCount() % 100000;
	}
	
	public ViewPager getViewPager() {
		if (pagerRef == null) return null;
		return (ViewPager)pagerRef.get();
	}
	
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so only an attached indicator
		// receives home-change events.
		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PAGE_HOME_CHANGED, this);
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PAGE_HOME_CHANGED, this);
	}
	
	@Override
	public void onEventDispatched(int evtType, Object param) {
		// Reapplying the current on image clears and refills the dots, so the home dot moves to
		// the new index in AppPrefs.
		setOnImage(onImageRes);
	}
	
	@Override
	public void onPageScrolled(int pageNum, float offset, int pxleOffset) {
		updatePosition(pageNum, offset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0) {
			updatePosition(getCurrentIndex(), 0);
		}
	}

	public void reload() {
		populateDots();
		updatePosition(getCurrentIndex(), 0);
	}

	public void setDotSidePadding(int margin) {
		dotSidePadding = margin;
		// The cell and dot sizes are fixed in the views' layout params, so both views are
		// discarded and rebuilt, and buildViews recreates every dot.
		cellWidth = dotSidePadding + dotWidth + dotSidePadding;
		if (dotStrip != null) {
			removeView(dotStrip);
			removeView(highlightFrame);
			dotStrip = null;
			highlightFrame = null;
			highlightImage = null;
		}
		buildViews(getContext());
	}
	
	public void setDotWidth(int dotWidth) {
		this.dotWidth = dotWidth;
		cellWidth = dotSidePadding + this.dotWidth + dotSidePadding;
		if (dotStrip != null) {
			removeView(dotStrip);
			removeView(highlightFrame);
			dotStrip = null;
			highlightFrame = null;
			highlightImage = null;
		}
		buildViews(getContext());
	}
	
	/**
	 * Adds dots only from the current child count up to the page count, so existing dots keep
	 * their images, and surplus dots are hidden with GONE instead of being removed. With 5 dots
	 * and 3 pages, dots 0 to 2 show and dots 3 and 4 collapse. The image setters clear the strip
	 * first, so every dot is rebuilt.
	 */
	public final void populateDots() {
		int pageCount = getPageCount();
		final Context ctx = getContext();
		int cCount = dotStrip.getChildCount();
		for(int i=cCount; i<pageCount; i++) {
			ImageView iv;
			// A dot is marked as home only when a home image is set.
			boolean isHome = (homeImageRes != 0) ? (i == AppPrefs.getInstance().getPageHomeIndex()) : false;
			FrameLayout fl = new FrameLayout(ctx);
			fl.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));
			iv = new RoundImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (isHome) {
				if (homeOffImageRes != 0)
					iv.setImageResource(homeOffImageRes);
			} else {
				if (offImageRes != 0)
					iv.setImageResource(offImageRes);
			}
			LayoutParams lp = new LayoutParams(dotWidth, dotWidth);
			lp.gravity = Gravity.CENTER;
			fl.addView(iv, lp);
			dotStrip.addView(fl);
			cCount++;
		}
		for(int i=0; i<cCount; i++) {
			if (i < pageCount) {
				dotStrip.getChildAt(i).setVisibility(View.VISIBLE);
			} else {
				dotStrip.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}
	
	public void setHomeDotResId(int homeImageResId) {
		homeImageRes = homeImageResId;
		if (dotStrip == null) return;
		dotStrip.removeAllViews();
		populateDots();
		updatePosition(getCurrentIndex(), 0);
	}

	public void setHomeOffDotResId(int homeOffDotResId) {
		homeOffImageRes = homeOffDotResId;
		if (dotStrip == null) return;
		dotStrip.removeAllViews();
		populateDots();
		updatePosition(getCurrentIndex(), 0);
	}

	public void setOffDotResId(int offDotResId) {
		offImageRes = offDotResId;
		if (dotStrip == null) return;
		dotStrip.removeAllViews();
		populateDots();
		updatePosition(getCurrentIndex(), 0);
	}

	public void setOnImage(int onDotResId) {
		onImageRes = onDotResId;
		if (dotStrip == null) return;
		dotStrip.removeAllViews();
		populateDots();
		updatePosition(getCurrentIndex(), 0);
	}

	public void setViewPager(ViewPager vp) {
		// The listener moves from the old pager to the new one, so only one pager drives the
		// indicator.
		ViewPager oldVp = getViewPager();
		if (oldVp != null)
			oldVp.removeOnPageChangeListener(this);
		// A null pager drops the reference, after which the dots fall back to the three-page
		// count.
		pagerRef = (vp == null) ? null : new WeakReference(vp);
		populateDots();
		if (vp != null) {
			vp.addOnPageChangeListener(this);
			// The raw current item is passed here; updatePosition wraps it by the page count.
			updatePosition(vp.getCurrentItem(), 0);
		}
	}
	
}
