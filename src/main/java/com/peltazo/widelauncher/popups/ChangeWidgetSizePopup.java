/*
 * Lays an overlay over a tile in its grid so the user can resize it, showing edge dots only on the
 * axes the tile's widget allows. The constructor takes cell sizes from the grid's current size and
 * the palette's columns and rows, so the grid must already be laid out. Touches on the container
 * go to ItemResizeTouchListener. Helper methods map points to cells, write new bounds into the
 * tile's palette data, and move the overlay to match. The first close hides the container and runs
 * the parent hide animation, and each later close dismisses directly.
 */
package com.peltazo.widelauncher.popups;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import app.state.AppStateStore;
import app.launcher.LauncherHelper;
import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import app.launcher.TileLauncherManager;
import app.ui.binding.ChangeWidgetSizeBinding;
import app.launcher.palette2.TileLayout;
import popup.PopupHost;
import app.launcher.palette.PaletteElement;

public class ChangeWidgetSizePopup extends ItemMenuPopup2 {
	public ChangeWidgetSizeBinding binding;
	public final TileLayout gridView;
	public final float cellWidth, cellHeight; // grid cell size
	public final int gridCount;

	public final float edgeMargin;

	/**
	 * True until the first startHideAnimation, and it decides whether closing uses the parent hide
	 * path or dismisses at once.
	 */
	public boolean firstOpen;

	public DragRegion dragState = DragRegion.None;

	public boolean moved;
	public float downX, downY;
	public float totalDragX;
	public final Rect itemRect = new Rect();
	/**
	 * updateItemBounds sets this when bounds change, and applyItemLayout clears it and then
	 * reports the page change once.
	 */
	public boolean layoutDirty;

	/**
	 * Set when the first close starts; isTouchBlocked returns it, and forceDismiss uses it to
	 * finish the close.
	 */
	public boolean closing;

	public ChangeWidgetSizePopup(Context context, PopupHost parent, PaletteElement target, Point pt, ItemMenuListener listener) {
		super(context, parent, target, pt, listener);

		// The target's view must be a direct child of a TileLayout, or the cast throws.
		gridView = (TileLayout)target.getView().getParent();
		
		TilePalette palette = (TilePalette)gridView.getPalette();
        final int cols = palette.getCols();
		final int rows = palette.getRows();
		// Cell sizes exclude padding: a 1040 px wide grid with 20 px padding on each side and 4
		// columns gives a cellWidth of 250.0, kept as a float so multiples round only once.
		final int width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
		final int height = gridView.getHeight() - gridView.getPaddingTop() - gridView.getPaddingBottom();

		cellWidth = (float)width / cols;
		cellHeight = (float)height / rows;

		gridCount = palette.getGridCount();

		firstOpen = true;

		// 20 dp in pixels, so 60 px at a density of 3.0.
		edgeMargin = 20 * context.getResources().getDisplayMetrics().density;
	}

	@Override
    public int getLayoutId() { return LayoutRes.popup_change_widget_size; }

	@Override
	public boolean closePopupView() {
		// While an animation runs, the close is refused and false is returned.
		if (animating)
			return false;

		// The first close hides the resize container and uses the parent close, and any later
		// close dismisses unless the popup is already dismissed.
		if (firstOpen) {
			closing = true;
			binding.flContainer.setVisibility(View.GONE);
			return super.closePopupView();
		} else if (!dismissed)
			dismiss();
		
		return true;
	}

	@Override
	public final void startHideAnimation() {
		// Only the first call runs the parent hide animation, and it clears firstOpen so later
		// calls take the dismiss path.
		if (firstOpen) {
			firstOpen = false;
			super.startHideAnimation();
		} else if (!dismissed)
			dismiss();
	}

	public int getColCount() {
		return ((TilePalette)gridView.getPalette()).getCols();
	}

	@Override
	public View getContentView() {
		// The parent builds contentView, and the binding fields used below are filled in
		// bindViews.
		super.getContentView();

		binding.ivDragging.setVisibility(View.GONE);

		final int top = AppStateStore.getInstance().getInt("statusBarHeight");
		final int bottom = AppStateStore.getInstance().getInt("navBarHeight");
		final int homePaletteHeight = AppPrefs.getInstance().getHomePaletteHeight();

		// The top margin is the status bar plus the page top margin. The bottom margin is the nav
		// bar plus the home palette height plus the page bottom margin, so the container covers
		// only the page area between them.
		final ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup.MarginLayoutParams)params).setMargins(0, top + LauncherHelper.getPageModeTopMargin(), 0, bottom + homePaletteHeight + LauncherHelper.getPageModeBottomMargin());
		binding.flContainer.setLayoutParams(params);

		applyItemLayout();
		
		binding.flContainer.setClickable(true);
		binding.flContainer.setOnTouchListener(new ItemResizeTouchListener(this));

		// Dots on an axis the widget can't resize become INVISIBLE, which keeps their space in the
		// layout.
		if (!isHorizontallyResizable()) {
			this.binding.vLeftDot.setVisibility(View.INVISIBLE);
			this.binding.vRightDot.setVisibility(View.INVISIBLE);
		}
		if (!isVerticallyResizable()) {
			this.binding.vTopDot.setVisibility(View.INVISIBLE);
			this.binding.vBottomDot.setVisibility(View.INVISIBLE);
		}
		
		return this.contentView;
	}

	/**
	 * The extent of gridCount cells minus one span gap: a cellHeight of 200, a gridCount of 2 and
	 * a vertSpan of 16 give 384.
	 */
	public int getMinItemHeight() {
		final int vertSpan = gridView.getVertSpan();
		return (int)(cellHeight * gridCount - vertSpan);
	}

	public int getMinItemWidth() {
		final int horzSpan = gridView.getHorzSpan();
		return (int)(cellWidth * gridCount - horzSpan);
	}

	public int getRowCount() {
		return ((TilePalette)gridView.getPalette()).getRows();
	}

	@Override
	public final void bindViews(View contentView) {
		super.bindViews(contentView);
		this.binding = ChangeWidgetSizeBinding.bind(contentView);
	}

	
	@Override
    public final void forceDismiss() {
		// Clears animating first. If a close was under way, closePopupView finishes it; otherwise
		// the animator is dropped and the menu panel and selection are hidden.
		animating = false;
		if (closing)
			closePopupView();
		else {
			animator = null;
			this.binding.flMenuPanel.setVisibility(View.GONE);
			this.binding.vSelection.setVisibility(View.GONE);
		}
	}

	@Override
    public final void closeIfIdle() {
		// Runs the parent hide animation directly and skips this class's firstOpen check.
		super.startHideAnimation();
	}

	@Override
	public final boolean isTouchBlocked() { return closing; }

	/**
	 * Half a span on the leading side and a full span taken off the size leave one span between
	 * neighbors: a cellWidth of 250, a horzSpan of 20, x 1 and cx 2 give a left of 260 and a right
	 * of 740.
	 */
	public final void computeItemRect(int x, int y, int cx, int cy, Rect rect) {
		final TileLayout gridView = this.gridView;
		final int leftPadding = gridView.getHorzSpan() / 2;
		final int topPadding = gridView.getVertSpan() / 2;
		final int itemLeft = (int)(leftPadding + cellWidth * x);
		final int itemTop = (int)(topPadding + cellHeight * y);
		final int itemRight = itemLeft + (int)(cellWidth * cx - gridView.getHorzSpan());
		final int itemBottom = itemTop + (int)(cellHeight * cy - gridView.getVertSpan());

		rect.set(itemLeft, itemTop, itemRight, itemBottom);
	}

	public final boolean isHorizontallyResizable() {
	        final PaletteObject paletteObject = target.getPaletteObject();
		// Controls can always be resized. Widgets are looked up by "c_" plus their type, and a
		// missing provider info counts as resizable.
		if (paletteObject instanceof Control) return true;

        final int cType = LauncherHelper.getCType(paletteObject);
		final InternalWidgetProviderInfo info = (InternalWidgetProviderInfo)LauncherModel.getInstance().findProviderInfo("c_" + cType);
		if (info == null) return true;
		return (info.resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0;
	}

	public final boolean isVerticallyResizable() {
	        final PaletteObject paletteObject = target.getPaletteObject();
		if (paletteObject instanceof Control) return true;

        final int cType = LauncherHelper.getCType(paletteObject);
		final InternalWidgetProviderInfo info = (InternalWidgetProviderInfo)LauncherModel.getInstance().findProviderInfo("c_" + cType);
		if (info == null) return true;
		return (info.resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0;
	}

	public final int getColumnAt(float x) {
		final TileLayout gridView = this.gridView;
		final int cols = ((TilePalette)gridView.getPalette()).getCols();
		// Uses the full view width, padding included, and clamps the result: with width 1000 and 4
		// columns, x 620 gives 2, x -5 gives 0 and x 1200 gives 3.
		return Math.min(Math.max(0, (int)(x * cols / gridView.getWidth())), cols - 1);
	}

	public final int getRowAt(float y) {
		final TileLayout gridView = this.gridView;
		final int rows = ((TilePalette)gridView.getPalette()).getRows();
		return Math.min(Math.max(0, (int)(y * rows / gridView.getHeight())), rows - 1);
	}

	public final void updateItemBounds(int x, int y, int cx, int cy) {
		final PaletteElement target = this.target;
        final TilePaletteData curData = (TilePaletteData)target.getPaletteObject().getPaletteData();
		// Unchanged bounds return early, so no relayout is requested and no page change is
		// reported.
		if (curData.getX() == x && curData.getY() == y && curData.getCx() == cx && curData.getCy() == cy) return;
		
		final TilePaletteData data = (TilePaletteData)target.getPaletteObject().getPaletteData();
		data.setX(x); data.setY(y); data.setCx(cx); data.setCy(cy);

		// The grid relays out from the new data, and the page-changed report waits for
		// applyItemLayout.
		this.gridView.requestLayout();
		this.layoutDirty = true;
	}

	public final void applyItemLayout() {
		final PaletteElement target = this.target;
        final TilePaletteData data = (TilePaletteData)target.getPaletteObject().getPaletteData();
		this.computeItemRect(data.getX(), data.getY(), data.getCx(), data.getCy(), this.itemRect);
		
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.binding.flItemControl.getLayoutParams();
		final Rect rect = this.itemRect;
		params.width = rect.width(); params.height = rect.height();
		// Left and top margins place the overlay inside its FrameLayout.
		params.setMargins(rect.left, rect.top, 0, 0);
		this.binding.flItemControl.setLayoutParams(params);
		
		if (this.layoutDirty) {
			this.layoutDirty = false;
			TileLauncherManager.getInstance().setPageChanged(target.getView());
		}
	}
}
