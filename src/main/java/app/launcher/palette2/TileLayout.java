/*
 * Lays palette objects out on a column and row grid and runs drag and drop for them. Each drag
 * move turns the drag event into a target cell rectangle via createDragContext, then
 * relocateObjects works out where the other objects must go, animates them there by translation
 * and shows the selection mark. A drop either dispatches an applet creation event for widget
 * previews or adds the object, then writes the relocated rectangles back into each object's tile
 * data. The relocatingInfos list, the per-element animation map and the static selectedLayout are
 * shared between these steps; onAppletCreateReady later adds the created widget, shortcut, folder
 * or control.
 */
package app.launcher.palette2;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;

import app.launcher.palette.BasePaletteView;
import app.launcher.palette.PaletteElement;
import app.launcher.palette.PaletteView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.launcher.object.ContainerPaletteData;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteData;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PaletteObject.PaletteObjectAnimation;
import com.peltazo.widelauncher.launcher.object.PaletteObject.PaletteObjectType;
import com.peltazo.widelauncher.launcher.object.RelocatingInfo;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.TileDragContext;
import com.peltazo.widelauncher.launcher.object.TilePalette;
import com.peltazo.widelauncher.launcher.object.TilePaletteData;
import com.peltazo.widelauncher.launcher.object.TransAnimData;
import com.peltazo.widelauncher.launcher.object.Widget;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;

import app.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TileLayout extends PaletteView implements AppletCreateInfo.OnAppletCreateReady {
	/**
	 * Reused by every createDragContext call to hold the drag point after conversion to the
	 * dragged view's center, so its value is only meaningful right after that call.
	 */
	public final PointF dragPoint = new PointF();
	/**
	 * Pixel gap taken off each child's width in onMeasure and onLayout; half of it is added to the
	 * child's left edge so the gap is split on both sides.
	 */
	public int horzSpan;
	public int vertSpan;
	/**
	 * When true, objects may be dropped onto occupied cells and relocateObjects does no pushing at
	 * all.
	 */
	public boolean canOverlap;
	/**
	 * When true, objects dragged in from another palette also push existing objects aside;
	 * otherwise only objects already in this palette do.
	 */
	public boolean canPushFromOutside;
	/**
	 * Checked by cell coordinate in createDragContext and isBlockCell; stays null until the first
	 * addBlockCell.
	 */
	public ArrayList<Point> blockCells; // 특정 위치(cell) 을 drop 할수 없게 하는 정보..
	/**
	 * Rebuilt from scratch by buildRelocatingInfos; entry 0 is the dragged object, fixed at its
	 * target rectangle. It is null when no relocation is pending.
	 */
	public ArrayList<RelocatingInfo> relocatingInfos;
	/**
	 * Holds at most one running translation animation per element, so a newer animation replaces
	 * and cancels the older one.
	 */
	public HashMap<PaletteElement, TransAnimData> animatorMap;
	public final View selectionMark;
	/**
	 * Shared by all instances so that only one layout shows a selection mark at a time;
	 * showSelection sets it and hideSelection clears it.
	 */
	public static TileLayout selectedLayout;
	public TileLayout(Context context, TilePalette palette) {
		super(context, palette);
		dropEnabled = true;
		selectionMark = new View(context);
		selectionMark.setBackgroundResource(DrawableIds.bg_selection_mark);
		selectionMark.setVisibility(View.INVISIBLE);
		setClickable(true); // 아무 효과 없는 클릭 이벤트 처리 일뿐...

        // Added at zero size; showSelection sets the real size and position later.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
        addView(selectionMark, lp);
	}
	private int getClientHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}
	private int getClientWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}
	/**
	 * Hiding also clears that layout's relocations, so every pushed object returns to its stored
	 * place.
	 */
	public static void clearSelection() {
		if ( selectedLayout != null )
			selectedLayout.hideSelection();
	}
	/**
	 * Linear interpolation between start and end plus a constant offset. For example, rate 0.5,
	 * startX 0, endX 100 and offsetX 0 give x = 50.
	 */
	public static void animateTranslation(ValueAnimator animation, TransAnimData ud) {
		float rate = ((Float) animation.getAnimatedValue()).floatValue();
		float x = ud.getEndX() * rate + ud.getStartX() * (1 - rate) + ud.getOffsetX();
		float y = ud.getEndY() * rate + ud.getStartY() * (1 - rate) + ud.getOffsetY();
		
		View v = ud.getView().getView();
		v.setTranslationX(x);
		v.setTranslationY(y);
	}

	
	/**
	 * 에디터에서 Drag 상태 일때도 해당 셀을 Drop 불가능 상태로 설정 할수 있는 기능..
	 */
	public void addBlockCell(Point pt) {		
		// Created lazily; the same cell may be added more than once, and any copy is enough to
		// block it.
		if ( blockCells == null )
			blockCells = new ArrayList<Point>();
		
		blockCells.add(pt);
	}

	/**
	 * The rectangle is in cells, so the drop point is left at 0,0. This layout is passed as the
	 * ready listener, and because the rectangle is set, onAppletCreateReady places the object at
	 * it directly instead of converting a point.
	 */
	public void addNewControl(int ct, int x, int y, int cx, int cy) {
		WidgetPreview preview = WidgetPreview.controlWidgetPreview(ct);
		AppletCreateInfo ci = new AppletCreateInfo(0, 0, preview, this);
		ci.setRt(new Rect(x, y, x + cx, y + cy));

		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CREATE_NEW_APPLET, ci);
	}

	public @Override boolean onDrop(DragEvent ev) {
		TileDragContext dc = createDragContext(ev);		
		if ( dc == null )
			return false;
		
		// With the editing lock on, a drop of an object that is already in this palette is
		// consumed without moving anything, unless the palette tag is 5. Drops from outside are
		// always handled.
		if ( AppPrefs.getInstance().isUseEditingLock() == false || palette.getTag() == 5 || dc.isInPalette == false  )
			return dropObject(dc);
		else
			return true;		
	}
	
	
	public final @Override void onDragEnded() {
		// Hiding the selection also resets every relocation translation, so a drag that ends
		// without a drop leaves the layout as it was.
		hideSelection();
	}

	public final @Override void onDragExited() {
		hideSelection();
	}
	
	public @Override boolean onDragMove(DragEvent ev) {
		// A null context means the object is rejected here, for example because dropping is
		// disabled, it is a forbidden widget or a blocked cell is involved. Nothing is relocated
		// in that case.
		TileDragContext dc = createDragContext(ev);		
		if ( dc == null )
			return false;
		
		relocateObjects(dc);
		return true;
	}
	
	
	/**
	 * eParam must not be null because isEmpty is called on it; onAppletCreateReady substitutes an
	 * empty bundle before calling this.
	 */
	public final void addWidget(int x, int y, int cx, int cy, AppWidgetProviderInfo info, int widgetId, ItemBundle eParam) {
		Widget widget = new Widget(palette, info, widgetId);
		if ( eParam.isEmpty() == false ) {
			widget.setWidgetData(eParam);
		}
		getPalette().addPaletteObject(widget, new TilePaletteData(x, y, cx, cy));
	}	
	
	public final boolean finishAnimation(TransAnimData ud) {
		HashMap<PaletteElement, TransAnimData> map = getAnimatorMap();
		// If the map holds a different animation for this view, a newer animation replaced this
		// one. Returning false keeps a stale end callback from snapping the view to an old end
		// point.
		if ( ud != map.get(ud.getView()) ) {
			return false;
		}

		map.remove(ud.getView());			
		View v = ud.getView().getView();
		v.setTranslationX(ud.getEndX());
		v.setTranslationY(ud.getEndY());
		return true;
	}	
	
	public HashMap<PaletteElement, TransAnimData> getAnimatorMap() {
		if ( animatorMap == null ) {
			animatorMap = new HashMap<PaletteElement, TransAnimData>();
		}
		return animatorMap;
	}	
	public ArrayList<Point> getBlockCells() {
		return blockCells;
	}
	/**
	 * Picks the column so that an item cx cells wide is centered on x. With itemWidth 100, cx 3
	 * and x 250: (250 - 100) / 100 gives column 1. The result is clamped to the grid and then
	 * pulled left so the item fits; with 4 columns, column 2 and cx 3 it returns 1.
	 */
	public int getCol(int x, int cx) {
		float itemWidth = getItemWidth();
		int col = (int) ((int) (x - itemWidth * (cx - 1) / 2) / itemWidth);
		col = Math.max(Math.min(getCols() - 1, col), 0);
		if ( col + cx >= getCols() )
			return getCols() - cx;
		else
			return col;
	}
	public int getCols() {
		return ((TilePalette) palette).getCols();
	}
	public int getEmptyCellCount() {
		// Counts each 1x1 cell that no object covers, using one lookup per cell.
		int cx = getCols();
		int cy = getRows();

		int count = 0;
		
		for ( int iy = 0 ; iy < cy ; iy++ ) {
			for ( int ix = 0 ; ix < cx ; ix++ ) {
				PaletteObject po = getPaletteObject(ix, iy, 1, 1, null);
				if ( po == null ) {
					count++;
				}
			}
		}
		
		return count;
	}
	public int getGridInTile() {
		return ((TilePalette) palette).getGridCount();
	}
	public int getHorzSpan() {
		return horzSpan;
	}	
	public float getItemHeight() {
		int cy = getRows();
		return getClientHeight() / (float) cy;
	}	
	public float getItemWidth() {
		int cx = getCols();
		return getClientWidth() / (float) cx;
	}
	/**
	 * The except object is left out of the search, so a dragged object is never reported as
	 * colliding with itself.
	 */
	public PaletteObject getPaletteObject(int x, int y, int cx, int cy, PaletteObject except) {
		return ((TilePalette) palette).getPaletteObjectAt(x, y, cx, cy, except);
	}
	/**
	 * Gives the dragged object's width in cells for this grid. Tag 10 palettes force a width of 1.
	 * Widget previews are sized from their provider's default size. Objects from another tile
	 * palette are rescaled by the ratio of grid counts, and other objects are sized from their
	 * container data or their own cx.
	 */
	public int getPreviewCX(PaletteObject po) {
		if ( palette.getTag() == 10 )
			return 1;
		
		// 이동 중인 PO
		if ( po.getObjectType() == PaletteObjectType.WidgetPreview ) {
			WidgetPreview wp = (WidgetPreview) po;
			AppWidgetProviderInfo wi = wp.getProviderInfo();
			
			if ( wi instanceof InternalWidgetProviderInfo ) {
				// This local shadows the palette field for the rest of this block only.
				boolean palette = ((InternalWidgetProviderInfo) wi).isPaletteType();
				if ( palette ) {
					// Palette-type internal widgets take the full tile column count from
					// preferences, scaled by the grid count per tile.
					int col = AppPrefs.getInstance().getTileColCount();
					return getGridInTile() * col;				
				}
			}
			
			float itemWidth = getItemWidth();	
			Point point = LauncherHelper.getWidgetDefSize(wi, null);
			
			int nType = LauncherHelper.getCType(po);
			float factor = 1.f;
			switch ( nType ) {
			case 10001:
			case 10002:
			case 10003:
			case 10004:
			case 502:
				factor = 1.f; // 지정된 타입은 원 사이즈, 기타는 .85f
				break;
			default:
				factor = .85f;
				break;
			}
			// Example: a default width of 400 px with factor 0.85 gives 340; at an item width of
			// 100 the truncated result is 3 cells, then clamped to the range from the grid count
			// to the column count.
			float nDivider = factor * point.x;
			int cx = (int) (nDivider / (itemWidth));
			return Math.min(getCols(), Math.max(getGridInTile(), cx));
		} else {
			LauncherPalette parentPalette = po.getParentPalette();
			if ( parentPalette instanceof TilePalette ) {
				PaletteData pd = po.getPaletteData();
				// Integer division truncates. Width 2 from a palette with grid count 1, placed
				// into this grid with count 2, becomes 4; width 3 going from grid count 2 to grid
				// count 1 becomes 1.
				return pd.getCx() * getGridInTile() / ((TilePalette) parentPalette).getGridCount();
			} else {
				if ( po.getPaletteData() instanceof ContainerPaletteData ) {
					float itemWidth = getItemWidth();
					int ct = LauncherHelper.getCType(po);
					// The provider is looked up by the control type with a "c_" prefix; its resize
					// mode decides whether the container's current size or the default size is
					// used.
					AppWidgetProviderInfo info = LauncherModel.getInstance().findProviderInfo("c_" + ct);
					if ( (info.resizeMode & AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0 ) {
						ContainerPaletteData data = (ContainerPaletteData) po.getPaletteData();
						float nDivider = data.getVw() * data.getScale();
						// Adding half an item rounds to the nearest cell: a scaled width of 250 at
						// an item width of 100 gives (50 + 250) / 100 = 3.
						int cx = (int) ((itemWidth / 2 + nDivider) / itemWidth);
						return Math.min(getCols(), Math.max(getGridInTile(), cx));						
					} else {
						Point point = LauncherHelper.getWidgetDefSize(info, null);
						int cx = (int) ((itemWidth / 2 + point.x) / itemWidth);
						return Math.min(getCols(), Math.max(getGridInTile(), cx));						
					}
				} else {
					PaletteData pd = po.getPaletteData();
					// Non-tile, non-container data is treated as whole tiles, so cx is multiplied
					// by this grid's count per tile.
					return pd.getCx() * ((TilePalette) palette).getGridCount();
				}
			}
		}
	}	
	/**
	 * Height in cells, computed like getPreviewCX. Differences: palette-type previews use the tile
	 * row count only for control type 143, and other widget previews are capped at half of the
	 * preferred grid height, rounded up.
	 */
	public int getPreviewCY(PaletteObject po) {
		if ( palette.getTag() == 10 )
			return 1;
		
		// 이동 중인 PO
		if ( po.getObjectType() == PaletteObjectType.WidgetPreview ) {
			WidgetPreview wp = (WidgetPreview) po;
			AppWidgetProviderInfo wi = wp.getProviderInfo();
			
			if ( wi instanceof InternalWidgetProviderInfo ) {
				InternalWidgetProviderInfo pwi = (InternalWidgetProviderInfo) wi;
				boolean palette = pwi.isPaletteType();
				if ( palette ) {
					switch(pwi.getcType()) {
					case 143:
						int row = AppPrefs.getInstance().getTileRowCount();
						return getGridInTile() * row;
					default:
						return getGridInTile() * 3; // 3줄로 고정
					}
				}
			}
			
			float itemHeight = getItemHeight();
			Point point = LauncherHelper.getWidgetDefSize(wi, null);
			
			int nType = LauncherHelper.getCType(po);
			float factor = 1.f;
			switch ( nType ) {
			case 10001:
			case 10002:
			case 10003:
			case 10004:
			case 502:
				factor = 1.f; // 지정된 타입은 원 사이즈, 기타는 .85f
				break;
			default:
				factor = .85f;
				break;
			}
			float nDivider = factor * point.y;
			int cy = (int) (nDivider / itemHeight);
			int row = AppPrefs.getInstance().getTileRowCount();
			// Example: grid count 2 and 5 preferred rows give a cap of (10 + 1) / 2 = 5 cells.
			return Math.min((getGridInTile() * row + 1) / 2, Math.max(getGridInTile(), cy));
		} else {
			LauncherPalette parentPalette = po.getParentPalette();
			if ( parentPalette instanceof TilePalette ) {
				PaletteData pd = po.getPaletteData();
				return pd.getCy() * getGridInTile() / ((TilePalette) parentPalette).getGridCount();
			} else {
				if ( po.getPaletteData() instanceof ContainerPaletteData ) {
					float itemHeight = getItemHeight();
					int ct = LauncherHelper.getCType(po);
					AppWidgetProviderInfo info = LauncherModel.getInstance().findProviderInfo("c_" + ct);
					if ( (info.resizeMode & AppWidgetProviderInfo.RESIZE_VERTICAL) != 0 ) {
						ContainerPaletteData data = (ContainerPaletteData) po.getPaletteData();
						float nDivider = data.getVh() * data.getScale();
						int cy = (int) ((itemHeight / 2 + nDivider) / itemHeight);
						return Math.min(getRows(), Math.max(getGridInTile(), cy));						
					} else {
						Point point = LauncherHelper.getWidgetDefSize(info, null);
						int cy = (int) ((itemHeight / 2 + point.y) / itemHeight);
						return Math.min(getRows(), Math.max(getGridInTile(), cy));
					}
				} else {
					PaletteData pd = po.getPaletteData();
					return pd.getCy() * ((TilePalette) palette).getGridCount();
				}
			}
		}		
	}	
	public int getRow(int y, int cy) {
		// The padding is removed first so that row 0 starts at the top of the client area; then
		// the row is centered on y the same way getCol does it for columns.
		y -= getPaddingTop();
		float itemHeight = getItemHeight();
		int row = (int) ((int) (y - itemHeight * (cy - 1) / 2) / itemHeight);
		row = Math.max(Math.min(getRows() - 1, row), 0);
		if ( row + cy >= getRows() )
			return getRows() - cy;
		else
			return row;
	}
	public int getRows() {
		return ((TilePalette) palette).getRows();
	}	
	public TilePalette getTilePalette() {
		return (TilePalette) palette;
	}
	public int getVertSpan() {
		return vertSpan;
	}	
	
	
	
	/**
	 * Converts a drag event into a target rectangle in cells. It returns null to reject the drag:
	 * when dropping is disabled, when the local state is not an element with an object, when
	 * widgets are not allowed, or when the final rectangle covers a blocked cell.
	 */
	public TileDragContext createDragContext(DragEvent ev) {
		if ( !dropEnabled || !(ev.getLocalState() instanceof PaletteElement) ) {
			return null;						
		}

		PaletteElement pe = (PaletteElement) ev.getLocalState();
		PaletteObject po = pe.getPaletteObject();
		if ( po == null ) {
			return null;
		}

		// Without allowAllWidgets, hosted widgets are refused, and so are previews for external
		// providers and palette-type internal previews. Other previews and ordinary objects pass.
		if ( !allowAllWidgets ) {
			boolean forbidden = false;
			PaletteObjectType type = ((PaletteElement) ev.getLocalState()).getPaletteObject().getObjectType();
			if ( type == PaletteObjectType.Widget ) {
				forbidden = true;
			} else if ( type == PaletteObjectType.WidgetPreview ) {
				WidgetPreview wp = (WidgetPreview) ((PaletteElement) ev.getLocalState()).getPaletteObject();
				AppWidgetProviderInfo wi = 	wp.getProviderInfo();
				if ( wi instanceof InternalWidgetProviderInfo ) {
					forbidden = ((InternalWidgetProviderInfo) wi).isPaletteType();
				} else {
					forbidden = true;
				}
			}

			if ( forbidden ) {
				return null;
			}
		}

		float x = ev.getX(), y = ev.getY();
		View view = pe.getView();

		if (view instanceof BasePaletteView) {
			((BasePaletteView) view).convertDragCenterPos(x, y, dragPoint);
		} else {
			dragPoint.set(x, y);
		}

		x = dragPoint.x;
		y = dragPoint.y;

		int cx = getPreviewCX(po), cy = getPreviewCY(po);
		int col = getCol((int) x, cx);
		int row = getRow((int) y, cy);
		
		boolean relocate = false;
		// Relocation applies when the object already belongs to this palette, or when pushing from
		// outside is allowed.
		if ( canPushFromOutside || palette.getPaletteObjects().indexOf(po) != -1 ) {
			relocate = true;
		}
		
		// For an object from outside that may not overlap or push, the rectangle is grown from the
		// cell under the finger into free cells only, up to the preview size. It can end smaller
		// than the preview. If the finger's cell is occupied, the centered rectangle is kept as
		// is.
		if ( !canOverlap && !relocate && ( cx != 1 || cy != 1 )) {
			// 손가락 아래의 셀에서 시작하여 빈 영역만큼 늘린다
			int col1 = getCol((int) x, 1);
			int row1 = getRow((int) y, 1);
			// If the finger's cell lies right of the centered start column, the rectangle grows
			// leftward first, which keeps it close to the centered placement.
			final boolean movingRight = col1 > col;

			Rect rt = null;
			if ( getPaletteObject(col1, row1, 1, 1, po) == null ) {
				rt = new Rect(col1, row1, col1 + 1, row1 + 1);
				int cx2 = getCols();
				int cy2 = getRows();

				boolean more = true;
				// Each pass tries to grow the rectangle by one cell on each side. The loop stops
				// once a full pass adds nothing, which is bounded by cx, cy and the grid edges.
				while (more) {
					more = false;
					if (movingRight) {
						if (rt.width() < cx && rt.left > 0
								&& getPaletteObject(rt.left - 1, rt.top,
										rt.width(), rt.height(), po) == null) {
							rt.left--;
							more = true;
						}
						if (rt.width() < cx && rt.right < cx2
								&& getPaletteObject(rt.left, rt.top,
										rt.width() + 1, rt.height(), po) == null) {
							rt.right++;
							more = true;
						}
					} else {
						if (rt.width() < cx && rt.right < cx2
								&& getPaletteObject(rt.left, rt.top,
										rt.width() + 1, rt.height(), po) == null) {
							rt.right++;
							more = true;
						}
						if (rt.width() < cx && rt.left > 0
								&& getPaletteObject(rt.left - 1, rt.top,
										rt.width(), rt.height(), po) == null) {
							rt.left--;
							more = true;
						}
					}

					// Each pass tries to extend downward before upward, so free space below the
					// finger is used first.
					if ( rt.height() < cy && rt.bottom < cy2
							&& getPaletteObject(rt.left, rt.top, rt.width(),
									rt.height() + 1, po) == null ) {
						rt.bottom++;
						more = true;
					}

					if ( rt.height() < cy && rt.top > 0
							&& getPaletteObject(rt.left, rt.top - 1,
									rt.width(), rt.height(), po) == null ) {
						rt.top--;
						more = true;
					}	
				}
			}

			if ( rt != null ) {
				col = rt.left;
				row = rt.top;
				cx = rt.width();
				cy = rt.height();
			}
		} 

		ArrayList<Point> blockCells = getBlockCells();
		boolean isBlock = false;
		if ( blockCells != null )  {
			int cnt = blockCells.size();
			for ( int i = 0 ; i < cnt ; i++ )  {
				Point pt = blockCells.get(i);
				Rect rt = new Rect(col, row, col + cx, row + cy);
				// Any blocked cell inside the final rectangle rejects the whole drag.
				if ( rt.contains(pt.x, pt.y) ) {
					isBlock = true;
					break;
				}				
			}		
		}
		
		if ( !isBlock ) {
			TileDragContext dc = new TileDragContext(ev, pe, po, col, row, cx, cy, x, y, relocate);
			return dc;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the first fixed entry, other than info itself, that overlaps info. relocatingInfos
	 * must have been built first.
	 */
	public final RelocatingInfo findFixedOverlap(RelocatingInfo info) {
		for (RelocatingInfo i : relocatingInfos) {
			if (i.isFixed() && i != info && i.isOverlap(info)) {
				return i;
			}
		}

		return null;
	}

	public boolean isBlockCell(int ix, int iy) {
		if ( blockCells == null )
			return false;
		int cnt = blockCells.size();
		for ( int i = 0 ; i < cnt ; i++ ) {
			Point pt = blockCells.get(i);
			if ( pt.x == ix && pt.y == iy ) {
				return true;
			}
		}		
		return false;
	}
	public boolean isCanOverlap() {
		return canOverlap;
	}
	public boolean isCanPushFromOutside() {
		return canPushFromOutside;
	}
	
	/**
	 * Collects the entries that are not fixed and overlap info; it returns null rather than an
	 * empty list when there are none.
	 */
	public final ArrayList<RelocatingInfo> findOverlappingInfos(RelocatingInfo info) {
		ArrayList<RelocatingInfo> result = null;

		for (RelocatingInfo i : relocatingInfos) {
			if (i.isFixed() || i == info) {
				continue;
			}
			if (i.isOverlap(info)) {
				if (result == null) {
					result = new ArrayList<RelocatingInfo>();
				}
				result.add(i);
			}
		}
		
		return result;
	}	
	

	/**
	 * Translation from the object's stored column to its relocated one. With wrapRows, an entry
	 * pushed below the last row is shifted one grid width right. For example, with 4 columns, a
	 * stored x of 0 and a relocated x of 1 on that row, it gives 5 item widths.
	 */
	public final float getPixelX(RelocatingInfo ri) {
		TilePaletteData data = ((TilePaletteData) ri.getPaletteObject().getPaletteData());
		int x = ri.getX();
		if ( wrapRows && ri.getY() >= getRows() ) {
			x += getCols();
		}
		
		return (x - data.getX()) * getItemWidth();
	}	
	
	public final float getPixelY(RelocatingInfo ri) {
		TilePaletteData data = ((TilePaletteData) ri.getPaletteObject().getPaletteData());
		int y = ri.getY();
		if ( wrapRows && y >= getRows() ) {
			// Paired with the column shift in getPixelX, so an entry that wrapped past the bottom
			// is drawn one row up, right of the last row.
			y--;
		}

		return (y - data.getY()) * getItemHeight();
	}	
	


	public boolean dropObject(TileDragContext dc) {
		PaletteObject po = getPaletteObject(dc.x, dc.y, dc.cx, dc.cy, dc.object);
		// An occupied target is refused only when the selection mark is not selected. It is
		// selected when relocateObjects found room by moving the other objects.
		if ( !canOverlap && po != null && !selectionMark.isSelected() ) {
			return false;
		}
		
		// 위젯은 새로 생성하고, 아이콘 등은 기존 리스트에 붙인다..
		if ( dc.object.getObjectType() == PaletteObjectType.WidgetPreview ) {
			WidgetPreview wp = (WidgetPreview) dc.object;
			AppletCreateInfo ci = new AppletCreateInfo(dc.dx, dc.dy, wp, this);
			ci.setRt(new Rect(dc.x, dc.y, dc.x + dc.cx, dc.y + dc.cy));
			EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CREATE_NEW_APPLET, ci);
		} else {
			PaletteObject mv = dc.object;
			// The palette may return a different object from the one passed in, so the animation
			// is set on the returned one.
			mv = getTilePalette().addPaletteObject(mv, dc.x, dc.y, dc.cx, dc.cy);
			if ( LauncherHelper.canScaleAnimation(mv) ) {
				mv.setObjectAnimation(PaletteObjectAnimation.Scale);	
			}				
		}

		// Writes each relocated rectangle into its object's tile data, skipping objects no longer
		// in the palette. If anything moved, the translations are reset and a layout pass puts the
		// children at their new cells.
		if ( relocatingInfos != null ) {
			ArrayList<PaletteObject> list = palette.getPaletteObjects();
			boolean changed = false;
			for (RelocatingInfo ri : relocatingInfos ) {
				PaletteObject po2 = ri.getPaletteObject();
				if ( list.indexOf(po2) == -1 )
					continue;

				TilePaletteData data = (TilePaletteData) po2.getPaletteData();
				if ( data.getTileRect().equals(ri.getRect()) == false ) {
					data.setTileRect(ri.getRect());
					changed = true;
				}
			}
			
			if ( changed ) {
				clearAllRelocatingInfos();
				
				requestLayout();
				notifyLayoutChanged();
			}
		}
		
		return true;
	}


	/**
	 * Discards any earlier relocation attempt. Entry 0 is the dragged object, fixed at the target
	 * rectangle, followed by one entry for each other palette object.
	 */
	public final void buildRelocatingInfos(TileDragContext dc) {
		relocatingInfos = new ArrayList<RelocatingInfo>();
		
		RelocatingInfo ri = new RelocatingInfo(dc.object);
		ri.getRect().set(dc.x, dc.y, dc.x + dc.cx, dc.y + dc.cy);
		ri.setFixed(true);
		relocatingInfos.add(ri);

		ArrayList<PaletteObject> pl = palette.getPaletteObjects();
		for ( PaletteObject po : pl ) {
			if (po == dc.object) {
				continue;
			}
			relocatingInfos.add(new RelocatingInfo(po));
		}		
	}

	public void clearAllRelocatingInfos() {
		// For each element, any running relocation animation is cancelled and its translation is
		// reset to 0, so the element is drawn at its stored cell.
		for (int i = 0, cnt = getChildCount() ; i < cnt ; i++) {
			View child = getChildAt(i);
			if (child instanceof PaletteElement) {
				PaletteElement pe = (PaletteElement) child;
				
				if (animatorMap != null) { // relocating animation 취소하고 그 자리 이동
					TransAnimData ud = animatorMap.get(pe);
					if (ud != null) {
						// The entry is removed before cancel, so if the end listener calls
						// finishAnimation, that call finds no matching entry and does not snap the
						// view to the old end.
						animatorMap.remove(ud.getView());
						ud.getAnimator().cancel();
					}
				}

				pe.getView().setTranslationX(0);
				pe.getView().setTranslationY(0);
			}
		}
		
		relocatingInfos = null;
	}	

	/**
	 * Pushes the entries overlapping the pivot leftward, breadth-first: each entry that settles is
	 * queued to push its own neighbours. An entry passing the left edge wraps to the right end of
	 * the row above. It returns false once anything would move above row 0, leaving entries partly
	 * moved, so callers rebuild before another attempt.
	 */
	public final boolean pushLeft(RelocatingInfo pivot, boolean storeOrder) {
		ArrayList<RelocatingInfo> workingList = new ArrayList<RelocatingInfo>();
		workingList.add(pivot);
		int cx = getCols();
		
		if ( storeOrder ) {
			// Ordering key from the bottom-right corner in reading order. Entries ending after the
			// pivot that do not overlap it are fixed, so items later in the grid stay where they
			// are.
			int key = (pivot.getX() + pivot.getCx()) + (pivot.getY() + pivot.getCy()) * cx;
			
			for ( RelocatingInfo ri : relocatingInfos ) {
				int key2 = (ri.getX() + ri.getCx()) + (ri.getY() + ri.getCy()) * cx;
				if ( key2 > key ) {
					if ( ri.isOverlap(pivot) == false ) {
						ri.setFixed(true); // 현재위치 고정..
					}
				}
			}
		}
		
		while (workingList.size() > 0) {
			ArrayList<RelocatingInfo> list = findOverlappingInfos(workingList.remove(0));
			if (list == null) {
				continue;
			} 
			// Entries furthest to the right are handled first, so nearer ones settle before those
			// behind them.
			Collections.sort(list, new DescendingXComparator());	
			
			for (RelocatingInfo ri : list) {
				while (findFixedOverlap(ri) != null) {
					Rect rt = ri.getRect();
					rt.offset(-1, 0);
					if (rt.left < 0) { // 왼 쪽 끝 모서리... 위 줄로 붙엇서야 한다..
						ArrayList<RelocatingInfo> overlap = findOverlappingInfos(ri);
						if (overlap != null) {
							for (RelocatingInfo ri2 : overlap) {
								// Wrapping places the item flush with the right edge one row up,
								// whatever its current column. For example, with 5 columns and
								// width 2, the new left is 3.
								ri2.getRect().offset(cx - ri2.getCx() - ri2.getX(), -1);
								if (ri2.getY() < 0) {
									return false; // 되돌릴수 없다.. 더 이상 이동 X
								}
							}
						}

						// Here left is already -1, so adding cols - width + 1 puts the entry flush
						// with the right edge one row up. With 5 columns and width 2, the left
						// edge becomes 3.
						rt.offset(cx - ri.getCx() + 1, -1);
						if (rt.top < 0) {
							return false; // 되돌릴수 없다.. 더 이상 이동 X
						}
					}
				}
				ri.setFixed(true);
				workingList.add(ri);
			}
		}
		
		return true;
	}
	/**
	 * The mirror of pushLeft: overlapping entries step right, and past the right edge they wrap to
	 * column 0 of the next row. It returns false once any entry would extend below the last row.
	 */
	public final boolean pushRight(RelocatingInfo pivot, boolean storeOrder) {
		ArrayList<RelocatingInfo> workingList = new ArrayList<RelocatingInfo>();
		workingList.add(pivot);
		int col = getCols(), row = getRows();
		
		if ( storeOrder ) {
			// Key from the top-left corner in reading order; entries starting before the pivot
			// that do not overlap it are fixed in place.
			int key = pivot.getX() + pivot.getY() * col;		
			for ( RelocatingInfo ri : relocatingInfos ) {
				int key2 = ri.getX() + ri.getY() * col;
				if ( key2 < key ) { // 현재 위치 보다 앞선 relocate Object 는 고정..
					if ( ri.isOverlap(pivot) == false ) {
						ri.setFixed(true);
					}
				}
			}
		}
		
		while (workingList.size() > 0) {
			ArrayList<RelocatingInfo> list = findOverlappingInfos(workingList.remove(0));
			if (list == null) {
				continue;
			} 
			Collections.sort(list, new AscendingXComparator());	
			
			for (RelocatingInfo ri : list) {
				while (findFixedOverlap(ri) != null) {
					Rect rt = ri.getRect();
					rt.offset(1, 0);
					if (rt.right > col) { // 오른쪽 끝 모서리... 아래 줄로 넘긴다
						ArrayList<RelocatingInfo> overlap = findOverlappingInfos(ri);
						if (overlap != null) {
							for (RelocatingInfo ri2 : overlap) {
								ri2.getRect().offset(-ri2.getX(), 1);
								if (ri2.getRect().bottom > row) {
									return false; // 되돌릴수 없다.. 더 이상 이동 X
								}
							}
						}

						rt.offset(-rt.left, 1);
						if (rt.bottom > row) {
							return false; // 되돌릴수 없다.. 더 이상 이동 X
						}
					}
				}
				ri.setFixed(true);
				workingList.add(ri);
			}
		}
		
		return true;
	}
	
	
	/**
	 * Works out where every other object goes for the current drag target, then animates them
	 * there. With overlap allowed, it only shows the selection.
	 */
	public void relocateObjects(TileDragContext dc) {
		PaletteObject po = getPaletteObject(dc.x, dc.y, dc.cx, dc.cy, dc.object);
		boolean empty = true;
		
		if ( !canOverlap ) {
			boolean free = po == null;
			buildRelocatingInfos(dc);
			
			if (!free) {
				// With wrapRows, all entries are sorted around the pivot and laid out again in
				// reading order, one grid position per entry.
				if ( wrapRows ) { // Wrap Rows Relocation: 순서대로 다시 채운다
					RelocatingInfo pivot = relocatingInfos.get(0);
					int cols = getCols();
					int row = pivot.getY(), col = pivot.getX();
					int num1 = col + row * cols;

					TilePaletteData pd = (TilePaletteData) pivot.getPaletteObject().getPaletteData();
					int num2 = pd.getX() + pd.getY() * cols;
					// horz is true when the object came from this palette and moves forward in
					// reading order. With 4 columns, a target at column 1, row 2 gives 9; from
					// column 3, row 1 (7) that is forward.
					boolean horz = dc.isInPalette && num1 > num2;
					
					Collections.sort(relocatingInfos, new RelocatingTieComparator(pivot, horz));
					
					int pos = 0;
					for (RelocatingInfo ri : relocatingInfos) {
						int x = pos % cols;
						int y = pos / cols;
						ri.getRect().set(x, y, x + ri.getCx(), y + ri.getCy());
						ri.setFixed(true);
						pos++;
					}
				} else { // 일반 Relocating: 먼저 오른쪽으로 밀어 본다
					final int cols = getCols();
					ArrayList<RelocatingInfo> workingList = new ArrayList<RelocatingInfo>();
					workingList.add(relocatingInfos.get(0));
					
					shiftRight:
					while (workingList.size() > 0) {
						ArrayList<RelocatingInfo> list = findOverlappingInfos(workingList.remove(0));
						if (list == null) {
							continue;
						}
						Collections.sort(list, new AscendingXOrderComparator());
						
						nextRight:
						for (RelocatingInfo ri : list) {
							do {
								// Only the entry's top-left cell is checked against the blocked
								// cells.
								if (findFixedOverlap(ri) == null && !isBlockCell(ri.getX(), ri.getY())) {
									ri.setFixed(true);
									workingList.add(ri);
									continue nextRight;
								}
								ri.getRect().offset(1, 0);
							} while (ri.getRect().right <= cols);
							
							// 오른쪽 끝을 넘어가면 처음부터 왼쪽으로 밀어 본다
							buildRelocatingInfos(dc);
							ArrayList<RelocatingInfo> workingList2 = new ArrayList<RelocatingInfo>();
							workingList2.add(relocatingInfos.get(0));
							
							shiftLeft:
							while (workingList2.size() > 0) {
								ArrayList<RelocatingInfo> list2 = findOverlappingInfos(workingList2.remove(0));
								if (list2 == null) {
									continue;
								}
								Collections.sort(list2, new DescendingXOrderComparator());
								
								nextLeft:
								for (RelocatingInfo ri2 : list2) {
									do {
										if (findFixedOverlap(ri2) == null && !isBlockCell(ri2.getX(), ri2.getY())) {
											ri2.setFixed(true);
											workingList2.add(ri2);
											continue nextLeft;
										}
										ri2.getRect().offset(-1, 0);
									} while (ri2.getRect().left >= 0);
									
									// 왼쪽 끝도 넘어가면 줄을 넘겨 가며 밀어 본다
									buildRelocatingInfos(dc);
									// Tag 10 palettes skip the wrapping pushes and mark the
									// placement as failed.
									if (palette.getTag() == 10) {
										empty = false;
										break shiftRight;
									}
									if (pushRight(relocatingInfos.get(0), true)) {
										break shiftLeft;
									}
									buildRelocatingInfos(dc);
									if (pushLeft(relocatingInfos.get(0), true)) {
										break shiftLeft;
									}
									buildRelocatingInfos(dc);
									if (pushRight(relocatingInfos.get(0), false)) {
										break shiftLeft;
									}
									buildRelocatingInfos(dc);
									if (pushLeft(relocatingInfos.get(0), false)) {
										break shiftLeft;
									}
									buildRelocatingInfos(dc);
									// No strategy fit, so the infos are reset to their original
									// positions and the selection is shown in the failed style.
									empty = false; // 배치 불가
									break shiftRight;
								}
							}
							// Leaves the rightward loop once the leftward phase has run, whatever
							// its outcome, because the infos it was walking were rebuilt.
							break shiftRight;
						}
					}
				}
			}
			
			for ( RelocatingInfo ri : relocatingInfos ) {
				if ( ri.getPaletteObject() == dc.object )
					continue;
				
				PaletteElement pe = findPaletteObjectView(ri.getPaletteObject());
				if ( pe == null )
					continue;
				
				int dstX = ri.getX(), dstY = ri.getY();
				
				TransAnimData ud = getAnimatorMap().get(pe);
				// An element already animating toward the same cell is left alone, so repeated
				// drag moves over one target do not restart its animation.
				if (ud != null && ud.getDstX() == dstX && ud.getDstY() == dstY) {
					continue;
				}					

				HashMap<PaletteElement, TransAnimData> map = getAnimatorMap();
				ud = getAnimatorMap().get(pe);
				if (ud != null) {
					map.remove(pe);
					ud.getAnimator().cancel();
				}
				
				View child = pe.getView();			
				float endX = getPixelX(ri);
				float endY = getPixelY(ri);
				float startX = child.getTranslationX();
				float startY = child.getTranslationY();
				
				// An element already at its target translation needs no animation.
				if (startX == endX && startY == endY) {
					continue;
				}

				// A 200 ms linear animation from 0 to 1; the update listener gets the start and
				// end translations through the data object.
				ObjectAnimator peAnim = new ObjectAnimator();
				ud = new TransAnimData(dstX, dstY, startX, startY, endX, endY, 0, 0,
						pe, peAnim);			
				getAnimatorMap().put(pe, ud);
				
				peAnim.setTarget(child);
				peAnim.setFloatValues(0, 1);
				peAnim.setDuration(200);
				peAnim.setInterpolator(new LinearInterpolator());
				peAnim.addUpdateListener(new StaticAnimUpdateListener(ud));
				peAnim.addListener(new PaletteAnimEndListener(this, ud));
				peAnim.start();
			}
		}			
		
		// empty stays true unless relocation failed; it chooses the mark's background and its
		// selected flag, which dropObject reads.
		showSelection(dc.x, dc.y, dc.cx, dc.cy, empty);		
	}

	public void hideSelection() {
		// Acts only when the mark is visible, so repeated calls from drag end, drag exit and
		// detach do nothing after the first.
		if (selectionMark != null && selectionMark.getVisibility() == View.VISIBLE) {
			selectionMark.setVisibility(View.INVISIBLE);
			clearAllRelocatingInfos();
			
			if (selectedLayout == this) {
				selectedLayout = null;
			}
		}
	}

	
	/**
	 * Places a newly created applet. It uses the rectangle carried in info when there is one;
	 * otherwise it converts the drop point using the preview's size in cells.
	 */
	@Override public void onAppletCreateReady(AppletCreateInfo info) {
		if ( !isAttachedToWindow() )
			return;
		
		LauncherPalette palette = this.palette;
		if ( palette == null )
			return;
		
		int x = 0, y = 0, cx = 0, cy = 0;
		Rect rt = info.getRt();
		if ( rt != null ) {
			x = rt.left;
			y = rt.top;
			cx = rt.width();
			cy = rt.height();
		} else {
			cx = getPreviewCX(info.getPreview());
			cy = getPreviewCY(info.getPreview());
			x = getCol((int) info.getX(), cx);
			y = getRow((int) info.getY(), cy);
		}
		
		ItemBundle eParam = info.getExtraParam();
		if ( eParam == null ) {
			eParam = new ItemBundle();
		}
		
		if ( info.getPreview().getProviderInfo() instanceof InternalWidgetProviderInfo ) {
			InternalWidgetProviderInfo wi = (InternalWidgetProviderInfo) info.getPreview().getProviderInfo();
			int ct = wi.getcType();

			// widget.. 
			if ( ct >= 100 && ct < 500 ) {
				int appWidgetId = LauncherModel.getInstance().getWidgetHost().allocateAppWidgetId();				
				
				addWidget(x, y, cx, cy, wi, appWidgetId, eParam);
				return;
			} else {
				eParam.putInt("ct", ct);
			}


			switch ( ct ) {
			case 1: // 바로가기
				// A shortcut is only created when the bundle has an "si" entry; otherwise nothing
				// is added.
				String si = eParam.getString("si");
				if ( si != null ) {
					ShortCut po = new ShortCut(null, si);
					po.setImageSrc(eParam.getImageSrc("url"));
					po.setAction(eParam.getString("ac"));
					getPalette().addPaletteObject(po, new TilePaletteData(x, y, cx, cy));		
					po.setObjectAnimation(PaletteObjectAnimation.Scale);
				}
				break;
				
			case 2: // 폴더
				Folder folder = new Folder();
				getPalette().addPaletteObject(folder, new TilePaletteData(x, y, cx, cy));		
				folder.setObjectAnimation(PaletteObjectAnimation.Scale);
				break;

			default:
				PaletteObject po = new Control(palette, "active", eParam);
				// Just dropped from the applet gallery: a control may open its setup first (YoutubeTvView's keyword).
				((Control) po).setNew(true);
				getPalette().addPaletteObject(po, new TilePaletteData(x, y, cx, cy));
				if ( LauncherHelper.canScaleAnimation(po) ) {
					po.setObjectAnimation(PaletteObjectAnimation.Scale);
				}
				break;
			}
		} else {
			// External providers go straight to addWidget with the widget id carried by the create
			// info.
			addWidget(x, y, cx, cy, info.getPreview().getProviderInfo(), info.getAppWidgetId(), eParam);
		}
	}
	
	public void setCanOverlap(boolean canOverlap) {
		this.canOverlap = canOverlap;
	}
	public void setCanPushFromOutside(boolean canPushFromOutside) {
		this.canPushFromOutside = canPushFromOutside;
	}	
	public void setHorzSpan(int horzSpan) {
		this.horzSpan = horzSpan;
	}
	public void setVertSpan(int vertSpan) {
		this.vertSpan = vertSpan;
	}	

	public final @Override void onDetachedFromWindow() {
		// Hiding first clears the relocation translations and the static selection reference
		// before the view leaves the window.
		hideSelection();
		super.onDetachedFromWindow();
	}	

	/**
	 * Each child fills its cells minus the spans: the width is truncated and the truncated
	 * remainder is split on both sides. With itemWidth 100.5, cx 2, x 1, left padding 10 and
	 * horzSpan 8, the child's left edge is 114 and its width 193.
	 */
	@Override public final void onLayout(boolean changed, int l, int t, int r, int b) {
		int paddingLeft = getPaddingLeft(), paddingTop = getPaddingTop();
		int height = b - t;
		int clientWidth = r - l - paddingLeft - getPaddingRight();
		int clientHeight = height - paddingTop - getPaddingBottom();
		
		int col = getCols();
		int row = getRows();
		
		float itemWidth = clientWidth / (float) col;
		float itemHeight = clientHeight / (float) row;
		
		for ( int i = 0, cnt = getChildCount() ; i < cnt ; i++ ) {
			View child = getChildAt(i);
			if ( child == selectionMark ) {
				ViewGroup.LayoutParams lp = selectionMark.getLayoutParams();
				// The mark is laid out at the top-left of the client area; showSelection positions
				// it with translation.
				selectionMark.layout(0, paddingTop, lp.width, paddingTop + lp.height);
			} else if ( child instanceof PaletteElement ) {
				PaletteObject po = ((PaletteElement) child).getPaletteObject();
				TilePaletteData pd = (TilePaletteData) po.getPaletteData();
				int cx = po.getPaletteData().getCx(), cy = po.getPaletteData().getCy();
				int nCX = (int) (cx * itemWidth), nCY = (int) (cy * itemHeight);
				int x = pd.getX(), y = pd.getY();
				int nHS = horzSpan, nHH = nHS / 2;
				int nVS = vertSpan, nVH = nVS / 2;
				int l2 = (int) ((itemWidth * cx - nCX) / 2 + (x * itemWidth + paddingLeft)) + nHH;
				int t2 = (int) ((itemHeight * cy - nCY) / 2 + (y * itemHeight + paddingTop)) + nVH;
				int nWidth = nCX - nHS;
				int nHeight = nCY - nVS;
				// A child whose vertical middle falls below the view's height is moved down by 10
				// px.
				if ( t2 + nHeight / 2 > height )
					child.layout(l2, t2 + 10, l2 + nWidth, t2 + nHeight + 10);
				else
					child.layout(l2, t2, l2 + nWidth, t2 + nHeight);
			}
		}
	}
	/**
	 * Elements are measured at their cell size minus the spans, using the parent's modes. Other
	 * children, such as the selection mark, are measured at the client size. The layout takes the
	 * spec sizes as its own, whatever their mode.
	 */
	@Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);		
		int wms = MeasureSpec.getMode(widthMeasureSpec);
		int hms = MeasureSpec.getMode(heightMeasureSpec);
		
		int clientWidth = width - getPaddingLeft() - getPaddingRight();
		int clientHeight = height - getPaddingTop() - getPaddingBottom();
		
		int col = getCols();
		int row = getRows();
		
		float itemWidth = clientWidth / (float) col;
		float itemHeight = clientHeight / (float) row;
		
		for ( int i = 0, cnt = getChildCount() ; i < cnt ; i++ ) {
			View child = getChildAt(i);
			if ( child instanceof PaletteElement ) {
				PaletteData pd = ((PaletteElement) child).getPaletteObject().getPaletteData();
				int cx = (int) (pd.getCx() * itemWidth - horzSpan);
				int cy = (int) (pd.getCy() * itemHeight - vertSpan);
				int cxMS = MeasureSpec.makeMeasureSpec(cx, wms);
				int cyMS = MeasureSpec.makeMeasureSpec(cy, hms);				
				child.measure(cxMS, cyMS);
			} else {
				int cx = MeasureSpec.makeMeasureSpec(clientWidth, wms);
				int cy = MeasureSpec.makeMeasureSpec(clientHeight, hms);
				child.measure(cx, cy);
			}
		}
		
		setMeasuredDimension(width, height);
	}		
	public final void showSelection(int x, int y, int cx, int cy, boolean normal) {
		// Adds the mark again if it has been removed from this view.
		if ( selectionMark.getParent() == null ) {
	        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
			addView(selectionMark, lp);
		}

		float itemWidth = getItemWidth();
		float itemHeight = getItemHeight();
		
		ViewGroup.LayoutParams lp = selectionMark.getLayoutParams();
		lp.width = (int) (cx * itemWidth);
		lp.height = (int) (cy * itemHeight);
		selectionMark.setLayoutParams(lp);
		
		float tx = getPaddingLeft() + (int) (x * itemWidth);
		selectionMark.setTranslationX(tx);
		float ty = getPaddingTop() + (int) (y * itemHeight);
		selectionMark.setTranslationY(ty);
		
		selectionMark.setVisibility(View.VISIBLE);
		selectionMark.setBackgroundResource(normal ? DrawableIds.bg_selection_mark : DrawableIds.bg_selection_mark2);
		selectionMark.setSelected(normal);
		
		// Hiding another layout's selection also clears that layout's relocations, so at most one
		// layout keeps objects pushed aside.
		if ( selectedLayout != null && selectedLayout != this ) {
			selectedLayout.hideSelection();
		}
		
		selectedLayout = this;
	}	

	/**
	 * Plays a short bounce on an element whose relocated rectangle differs from its stored one;
	 * elements without a pending relocation get none.
	 */
	public final void animateSnapToTilePosition(PaletteElement pe) {
		HashMap<PaletteElement, TransAnimData> list = getAnimatorMap();
		TransAnimData ud = getAnimatorMap().get(pe);
		if ( ud != null ) {
			list.remove(pe);
			ud.getAnimator().cancel();
		}

		boolean animPlay = false;
		RelocatingInfo pivotInfo = null;
		PaletteObject po = pe.getPaletteObject();
		if ( relocatingInfos != null ) {
			for ( RelocatingInfo ri : relocatingInfos ) {
				if ( ri.getPaletteObject() == po ) {
					pivotInfo = ri;
					break;
				}
			}
		}

		if ( pivotInfo != null ) {
			TilePaletteData pd = (TilePaletteData) pivotInfo.getPaletteObject().getPaletteData();
			animPlay = !pivotInfo.getRect().equals(pd.getTileRect());
		}

		if ( !animPlay )
			return;

		int x = pivotInfo.getX(), y = pivotInfo.getY();
		float px = getPixelX(pivotInfo);
		float py = getPixelY(pivotInfo);

		// Through the animateTranslation formula, y runs from py minus half the gap at rate 0 to
		// py plus half the gap at rate 1. Over 1000 ms the values 0, 1, 0 move it down and back
		// while x stays at px.
		float gap = DisplayUtils.PixelFromDP(6);
		ObjectAnimator peAnim = new ObjectAnimator();
		TransAnimData ud2 = new TransAnimData(x, y, px, py - gap, px, py, 0, gap/2, pe, peAnim);
		getAnimatorMap().put(pe, ud2);

		peAnim.setDuration(1000);
		peAnim.setTarget(pe.getView());
		peAnim.setFloatValues(0, 1, 0);
		peAnim.addUpdateListener(new PaletteAnimUpdateListener(this, ud2));
		peAnim.addListener(new PaletteTargetAnimEndListener(this, ud2, ud2));
		peAnim.start();	
	}		
}
