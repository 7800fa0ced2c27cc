/*
 * Runs an editing overlay over one selected launcher item, which is either an ItemControl or a
 * BasePaletteView, and keeps the overlay's angle, scale and position in step with that item while
 * gestures and handle buttons edit it. setItemControl binds the item and picks the gestures and
 * buttons that apply. updatePosition then reads the item's real geometry into the overlay with
 * fireEvent false, so nothing is written back. When a gesture calls setAngle, setItemSize or
 * setPosition with fireEvent true, the value goes into the item's RoomItemInfo or
 * ContainerPaletteData and onto the view itself. The write-backs and updatePosition finish in
 * dispatchItemInfo, which broadcasts the item's name, size and position text.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.palette.BasePaletteView;
import app.launcher.ui.DragMode;
import app.launcher.ui.ItemActionClickListener;
import app.launcher.ui.ItemDragTouchListener;
import app.launcher.ui.ItemEditableViewAdapter;
import app.launcher.ui.ItemFlipClickListener;
import app.launcher.ui.ItemPlacementCallback;
import app.launcher.ui.ItemRotateTouchListener;
import app.launcher.ui.ItemScaleTouchListener;
import app.launcher.ui.ItemViewCallback;
import app.launcher.ui.ZOrderClickListener;

import app.ui.DisplayUtils;
import app.ui.binding.EditItemBinding;

import gesture.ViewPointUtils;

import util.StringUtils;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.LayoutRes;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.data.InternalWidgetProviderInfo;
import com.peltazo.widelauncher.launcher.object.ContainerPaletteData;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;

import java.util.ArrayList;

public class ItemSelectionView extends EditableView
{
	/**
	 * Only createItemEditView assigns this. setItemControl dereferences it, so overlays must be
	 * built through that factory.
	 */
	public EditItemBinding binding;
	
	/**
	 * Most methods dereference this without a null check, so setItemControl must run before any
	 * gesture or geometry call.
	 */
	public View selectedView;
	/**
	 * Lower bound for the overlay's own layout size. setItemSize fills both with 160dp while
	 * minWidth is still 0.
	 */
	public int minWidth, minHeight;
	public ItemViewCallback itemCallback;
	/**
	 * The overlay's size, which is the scaled item plus room for the handles. It is used to centre
	 * the overlay on posX/posY.
	 */
	public int layoutWidth, layoutHeight;
	/**
	 * Stays true only while a single pointer is down and the accumulated movement stays within
	 * tapSlop.
	 */
	public boolean tapCandidate;
	public float moveDistance;
	public float tapSlop;
	/**
	 * Raised around moveObjPosition so that an updatePosition call made during the move returns at
	 * once instead of re-reading a half-moved item.
	 */
	public boolean updatingPosition;
	public boolean tapToClose;
	/**
	 * Coordinate frame that updatePosition maps the item's centre into; when null, the overlay's
	 * own parent is used.
	 */
	public View selectedViewContainer;
	/**
	 * Scaling keeps the item's left-top corner in place instead of its centre; set while an item
	 * is dragged in editing mode with the snap grid on (EditItemListener).
	 */
	public boolean anchorLeftTop;

	public ItemSelectionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ItemSelectionView(Context context)
	{
		super(context);
	}
	
	/**
	 * Inflates the overlay, binds its buttons and wires each handle to a listener that shares this
	 * overlay and the callback. The integers 0 to 3 tell ItemActionClickListener which of the
	 * remove, photo, shortcut and colour buttons fired.
	 */
	public static ItemSelectionView createItemEditView(Context context, ViewGroup container, ItemViewCallback listener)
	{
		ItemSelectionView editView = (ItemSelectionView)LayoutInflater.from(context).inflate(LayoutRes.view_edit_item, container, false);
		editView.binding = EditItemBinding.bind(editView);
		editView.binding.btnRemoveItem.setOnClickListener(new ItemActionClickListener(editView, 0));
		editView.binding.btnItemPhoto.setOnClickListener(new ItemActionClickListener(editView, 1));
		editView.binding.btnItemShortcut.setOnClickListener(new ItemActionClickListener(editView, 2));
		editView.binding.btnChangeColor.setOnClickListener(new ItemActionClickListener(editView, 3));
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		
		// Draws the whole overlay through a hardware layer, using a paint with anti-aliasing,
		// bitmap filtering and dithering on.
		editView.setLayerType(LAYER_TYPE_HARDWARE, paint);

		editView.itemCallback = listener;
		// A tap may drift up to 20dp of total path before it counts as a drag.
		editView.tapSlop = DisplayUtils.PixelFromDP(20);
		editView.tapToClose = true;
		
		editView.binding.btnResizeWidget.setOnTouchListener(new ItemDragTouchListener(editView, listener));
		editView.binding.btnScaleWidget.setOnTouchListener(new ItemScaleTouchListener(editView, listener));
		editView.binding.btnRotateItem.setOnTouchListener(new ItemRotateTouchListener(editView));
		editView.binding.btnItemFlip.setOnClickListener(new ItemFlipClickListener(editView, listener));
		editView.binding.btnItemZorder.setOnClickListener(new ZOrderClickListener(editView, listener));
		editView.setOnLayoutDragEvent(new ItemEditableViewAdapter(editView, listener));
		
		return editView;
	}
	
	
	@Override
	public final void onGestureStart(MotionEvent ev)
	{
		// A gesture can only become a tap if it starts with exactly one pointer; the movement
		// total restarts at zero.
		tapCandidate = (ev.getPointerCount() == 1);
		moveDistance = 0;
		ev.getRawX();
		ev.getRawY();
		super.onGestureStart(ev);
	}

	@Override
	public final void onGestureMove(MotionEvent ev)
	{
		// A second pointer at any point during the gesture rules out a tap.
		if (tapCandidate && ev.getPointerCount() != 1)
			tapCandidate = false;
		
		super.onGestureMove(ev);
	}
	
	@Override
	public final void onPositionChanged(int dx, int dy)
	{
		// Adds the length of each step, not the net displacement. For example, steps of (3,4) and
		// then (-3,-4) add 5 + 5 = 10 even though the item ends where it started.
		moveDistance += (float) Math.sqrt(dy * dy + dx * dx);

		if (tapCandidate && moveDistance > tapSlop)
			tapCandidate = false;
	}

	@Override
	public final void onGestureEnd(MotionEvent ev)
	{
		// Read before calling super, so it uses the dragging flag as it stood when the gesture
		// ended.
		boolean tapClose = (tapCandidate && tapToClose) && !this.dragging;
		super.onGestureEnd(ev);
		
		if (this.selectedView != null)
		{
			// A tap puts the item back at initialPosition, undoing any small movement made within
			// the slop.
			if (this.tapCandidate)
				this.setPosition(this.initialPosition.x, this.initialPosition.y, true);
			
			// For items whose ctype is 300, a tap is first offered to the callback in the item's
			// local coordinates. If the point lies inside the item's bounds and the callback
			// returns true, the tap is consumed and the overlay stays open.
			boolean isSticker = (selectedView instanceof ItemControl) && getParentItemControl().getCType() == 300;
			if (tapCandidate && isSticker && itemCallback != null)
			{
				float rootX = ev.getRawX();
				float rootY = ev.getRawY();
				Point targetPoint = new Point();
				ViewPointUtils.convertPointForView(selectedView, rootX, rootY, targetPoint);
				
				RectF rect = new RectF(0, 0, selectedView.getWidth(), selectedView.getHeight());
				if (rect.contains(targetPoint.x, targetPoint.y) && itemCallback.onSelectionViewTouchDown(selectedView, targetPoint))
					return;
			}
			
			// Otherwise a tap with tapToClose set asks the callback to close the editor for this
			// item.
			if (tapClose)
				itemCallback.onItemViewNeedClose(selectedView);
		}
	}
	
	/**
	 * Pending retry that updatePosition schedules while an ItemControl is not ready. It is
	 * cancelled on detach so it cannot fire for a removed overlay.
	 */
	public DelayedCommand loadTask;
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.loadTask != null)
		{
			this.loadTask.cancel();
			this.loadTask = null;
		}
	}
	
	/**
	 * The overlay angle is in screen terms, so the parent's real angle is subtracted to get the
	 * item's own rotation. For example, an overlay at 45° over a parent turned 15° gives the item
	 * 30°, which is both applied and stored.
	 */
	@Override
	public void setAngle(float angle, boolean fireEvent)
	{
		super.setAngle(angle, fireEvent);

		if (fireEvent)
		{
			View parent = (View) selectedView.getParent();
			float targetAngle = angle - (parent == null ? 0 : ViewPointUtils.getRealViewAngle(parent));
			if (this.selectedView instanceof ItemControl)
			{
				ItemControl itemControl = this.getParentItemControl();
				itemControl.setRotation(targetAngle);
				itemControl.getUserItemInfo().setAngle(targetAngle);			
			}
			else
			{
				ContainerPaletteData pd = getContainerPaletteData();
				this.selectedView.setRotation(targetAngle);
				pd.setAngle(targetAngle);
			}	
			this.dispatchItemInfo();
		}
	}
	
	/**
	 * Binds the item and configures the overlay for it. Scale and rotate, together with their
	 * buttons, are on for every ctype except 518. An ItemControl decides resize, flip and photo
	 * itself; a palette view resizes unless its ctype is 1 and asks LauncherHelper about photo.
	 * The colour button needs a nonzero ctype that LauncherHelper allows.
	 */
	public void setItemControl(View view)
	{
		this.selectedView = view;
		this.editMode = true;
		float minSize = LauncherHelper.VpToPixel(20);
		this.setMinWidth((int)minSize);
		this.setMinHeight((int)minSize);
		this.setMoveType(DragMode.Drag);
		this.setDragEnable(true);
		this.setSupportPinch(true);
		boolean isScale = getCType() == 0 || getCType() != 518;
		this.setSupportScale(isScale);
		this.setSupportRotate(getCType() == 0 || getCType() != 518);
		this.setForceBlockIntercept(true);
		this.setDraggingThreshold(DisplayUtils.PixelFromDP(5));
		// Syncs the overlay to the item's current geometry before the buttons are configured; this
		// also publishes the first item info.
		updatePosition();
		
		boolean resizable = (selectedView instanceof ItemControl) ? getParentItemControl().canResize() : getCType() != 1;
		binding.btnChangeColor.setVisibility((getCType() != 0 && LauncherHelper.canChangeColor(getCType())) ? View.VISIBLE : View.GONE);
		binding.btnResizeWidget.setVisibility(resizable ? View.VISIBLE : View.GONE);
		binding.btnItemFlip.setVisibility(((selectedView instanceof ItemControl) ? getParentItemControl().canFlip() : false) ? View.VISIBLE : View.GONE);
		binding.btnScaleWidget.setVisibility(getCType() == 0 || getCType() != 518 ? View.VISIBLE : View.GONE);
		binding.btnItemPhoto.setVisibility(((selectedView instanceof ItemControl) ? getParentItemControl().canPhoto() : LauncherHelper.canPhoto(getCType())) ? View.VISIBLE : View.GONE);
		binding.btnItemShortcut.setVisibility(LauncherHelper.canShortCut(this.selectedView) ? View.VISIBLE : View.GONE);
		binding.btnRotateItem.setVisibility(getCType() == 0 || getCType() != 518 ? View.VISIBLE : View.GONE);
		// The button shows as selected when the item is not at the bottom of its container's child
		// order.
		binding.btnItemZorder.setSelected(!isZOrderBottom());
		
		this.dispatchItemInfo();
	}
	
	/**
	 * Returns selectedView itself when it is an ItemControl, otherwise the nearest ItemControl
	 * ancestor, or null if there is none. selectedView must be attached to a parent.
	 */
	public ItemControl getParentItemControl()
	{
		if (this.selectedView instanceof ItemControl)
			return (ItemControl)this.selectedView;
		else
		{
			ViewParent parent = this.selectedView.getParent();
			do {
				if (parent instanceof ItemControl)
				{
					return (ItemControl)parent;
				}
				parent = parent.getParent();
			} while (parent != null);
		}
		return null;
	}
	
	public boolean isTapToClose() {
		return tapToClose;
	}

	public void setTapToClose(boolean tapToClose) {
		this.tapToClose = tapToClose;
	}

	/**
	 * Child index 0 is drawn first, so the item is at the bottom when it is the first relevant
	 * sibling in its container. For an ItemControl, fixed ItemControls are skipped; for a palette
	 * view, only BasePaletteView children count. For example, children [fixed A, B, selected] give
	 * false, because B comes first. The result is true when there is no parent or no relevant
	 * child.
	 */
	public boolean isZOrderBottom()
	{
		ViewGroup container = (ViewGroup)this.selectedView.getParent();
		if (container == null)
			return true;

		boolean isItemControl = (this.selectedView instanceof ItemControl);
		
		int childCount = container.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View child = container.getChildAt(i);
			if (isItemControl && child instanceof ItemControl)
			{
				if (((ItemControl)child).isFixedItem())
					continue;
				
				return (child == this.selectedView);
			}
			if (!isItemControl && child instanceof BasePaletteView)
				return (child == this.selectedView);
		}
		
		return true;
	}
	
	/**
	 * The scale comes from the requested width alone and is applied to both axes, so the aspect
	 * ratio is kept. The scale is clamped to 0.2..2.0 and then capped so the scaled width fits the
	 * display. For example, origWidth 300 and width 900 give 3.0, which is clamped to 2.0, or
	 * 600px; on a 540px display it becomes 2.0 × 540/600 = 1.8.
	 */
	@Override
	public void setItemSize(int width, int height, boolean fireEvent)
	{
		if (this.minWidth == 0)
			this.minWidth = this.minHeight = DisplayUtils.PixelFromDP(160);
		
		int origWidth = this.selectedView.getWidth();
		// An item that has not been laid out yet has zero width; returning here avoids dividing by
		// zero.
		if (origWidth == 0)
			return;
		
		float scale = Math.max(Math.min(2.0f, width / (float)origWidth), 0.2f);

		if (scale * origWidth > DisplayUtils.getDisplayWidth(false))
		{
			float limitWidth = DisplayUtils.getDisplayWidth(false);
			float curWidth = scale * origWidth;
			float curScale = scale;
			scale = curScale * (limitWidth / curWidth);
		}
		
		this.itemWidth = (int)(origWidth * scale);
		this.itemHeight = (int)(this.selectedView.getHeight() * scale);
		
		// Adds 20dp across and 60dp down for the handles, and never goes below the minimum size.
		this.layoutWidth = Math.max(this.itemWidth + DisplayUtils.PixelFromDP(20), this.minWidth);
		this.layoutHeight = Math.max(this.itemHeight + DisplayUtils.PixelFromDP(60), this.minHeight);
		
		// Translating by half the layout size keeps the overlay centred on posX/posY.
		this.setTranslationX(this.posX - this.layoutWidth / 2);
		this.setTranslationY(this.posY - this.layoutHeight / 2);
		
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.width = this.layoutWidth;
		lp.height = this.layoutHeight;
		this.setLayoutParams(lp);
		if (fireEvent)
		{
			if (this.selectedView instanceof ItemControl)
			{
				ItemControl itemControl = getParentItemControl();
				itemControl.getUserItemInfo().setScale(scale);
				itemControl.setScaleX(scale);
				itemControl.setScaleY(scale);
			}
			else
			{
				ContainerPaletteData pd = getContainerPaletteData();
				pd.setScale(scale);
				this.selectedView.setScaleX(scale);
				this.selectedView.setScaleY(scale);
				// Palette placement is derived from its data, so the container is asked to lay out
				// again.
				this.selectedView.getParent().requestLayout();
			}
			this.dispatchItemInfo();
		}
	}
	
	public BasePaletteView getPaletteObjectView()
	{
		return (BasePaletteView)this.selectedView;
	}
	
	/**
	 * Only valid when selectedView is a BasePaletteView whose data is a ContainerPaletteData;
	 * otherwise the casts fail.
	 */
	public ContainerPaletteData getContainerPaletteData()
	{
		PaletteObject po = this.getPaletteObjectView().getPaletteObject();
		return (ContainerPaletteData)po.getPaletteData();
	}
	
	/**
	 * An ItemControl reports its own ctype. For a palette view, a ShortCut maps to 1, a Control
	 * uses its "ct" parameter (defaulting to 0), and anything else maps to 0.
	 */
	public int getCType()
	{
		if (this.selectedView instanceof ItemControl)
		{
			return this.getParentItemControl().getCType();
		}
		else
		{
			PaletteObject po = this.getPaletteObjectView().getPaletteObject();
			if (po instanceof ShortCut)
				return 1;
			else if (po instanceof Control)
				return ((Control)po).getParam().getInt("ct", 0);
			else
				return 0;
		}
	}
	
	public void setSelectedViewContainer(View view) {
		this.selectedViewContainer = view;
	}

	/**
	 * posX/posY are in the overlay parent's coordinates; for a palette view they are shifted by
	 * that parent's window location and converted into the item's container. An ItemControl stores
	 * the point through AppPrefs' conversion. A palette view stores it as a fraction of the
	 * container size, so x 270 in a 1080px-wide container gives rx 0.25.
	 */
	@Override
	public void setPosition(int x, int y, boolean fireEvent)
	{
		this.posX = x;
		this.posY = y;
		this.setTranslationX(this.posX - this.layoutWidth / 2);
		this.setTranslationY(this.posY - this.layoutHeight / 2);
		
		if (fireEvent)
		{
			View container = (View)this.selectedView.getParent();
			// If the item is not attached, only the overlay moves; nothing is stored or
			// dispatched.
			if (container == null)
				return;

			Point pt = new Point(this.posX, this.posY);
			
			if (!(this.selectedView instanceof ItemControl))
			{
				int[] viewPosition = new int[] { 0, 0 };
				((View)this.getParent()).getLocationInWindow(viewPosition);
	
				ViewPointUtils.convertPointForView(container, this.posX + viewPosition[0], this.posY + viewPosition[1], pt);
			}
			
			if (this.selectedView instanceof ItemControl)
			{
				float pokeX = AppPrefs.getInstance().convertXToRX(pt.x);
				float pokeY = AppPrefs.getInstance().convertYToRY(pt.y);
				ItemControl itemControl = getParentItemControl();
				itemControl.getUserItemInfo().setPosXY(pokeX, pokeY);
				
				this.updatingPosition = true;
				itemControl.moveObjPosition(pt, true);
				this.updatingPosition = false;
			}
			else
			{
				float rx = pt.x / (float)container.getWidth();
				float ry = pt.y / (float)container.getHeight();

				BasePaletteView paletteView = getPaletteObjectView();
				ContainerPaletteData pd = getContainerPaletteData();
				pd.setRx(rx);
				pd.setRy(ry);
				paletteView.getParent().requestLayout();
				
				// Re-reads the stored ratios and clamps them to 0..1. For example, rx 1.1 is
				// stored as 1, and updatePosition snaps the overlay back onto the item.
				pd = getContainerPaletteData();
				float realRx = pd.getRx();
				float realRy = pd.getRy();
				float constraintedRx = Math.max(0f, Math.min(1f, realRx));
				float constraintedRy = Math.max(0f, Math.min(1f, realRy));
				if (realRx != constraintedRx || realRy != constraintedRy)
				{
					pd.setRx(constraintedRx);
					pd.setRy(constraintedRy);
					this.selectedView.getParent().requestLayout();
					this.updatePosition();
				}
			}
			
			this.dispatchItemInfo();
		}
	}

	/**
	 * Builds the display name from the widget provider found by key: the "ky" item data for an
	 * ItemControl, or the ctype joined with "c_" for a palette view. An unknown provider yields
	 * the decoration label, and a non-internal provider yields the widgets label. Otherwise the
	 * result is the provider label up to its first "(", so "Clock (small)" gives "Clock".
	 */
	public String getItemName()
	{
		if (this.selectedView == null)
			return null;
		
		LauncherModel model = LauncherModel.getInstance();
		String providerName = null;
		if (this.selectedView instanceof ItemControl)
		{
			RoomItemInfo itemInfo = this.getParentItemControl().getUserItemInfo();
			if (itemInfo == null)
				return null;
			
			providerName = itemInfo.getStringItemData("ky");
		}
		else
			providerName = StringUtils.concat(this.getCType(), "c_");
		AppWidgetProviderInfo info = model.findProviderInfo(providerName);
		if (info == null)
			return getContext().getString(StringResourceIds.deco_item);
		else if (!LauncherModel.getInstance().isInternalWidget(info))
			return getContext().getString(StringResourceIds.list_type_widgets);

		InternalWidgetProviderInfo iwInfo = (InternalWidgetProviderInfo)info;
		int ctype = iwInfo.getcType();
		// Palette labels hold "|"-separated parts; only the first part is shown, wrapped in the
		// palette type label.
		if (ctype >= 100 && ctype < 200) // palette
		{
			String[] tokens = iwInfo.label.split("\\|");
			String name = tokens[0];
			return getContext().getString(StringResourceIds.list_type_palette) + "(" + name + ")";
		}
		else if (ctype == 502)
		{
			String param = null;
			if (this.selectedView instanceof ItemControl)
			{
				RoomItemInfo itemInfo = this.getParentItemControl().getUserItemInfo();
				param = itemInfo.getStringItemData("pr");
			}
			else
			{
				Control control = (Control) this.getPaletteObjectView().getPaletteObject();
				param = control.getParam().getString("pr");
			}
			// A ctype 502 item whose parameter contains type=frame or type=hidden is named with
			// the frame label instead of its provider label.
			if (param != null && (param.contains("type=frame") || param.contains("type=hidden")))
				return getContext().getString(StringResourceIds.myroom_ui_frame);
		}
			
		return iwInfo.label.split("\\(")[0].trim();
	}
	
	/**
	 * Produces text such as "x1.50 / 30.0° / 120w / 80h". An ItemControl converts its scaled pixel
	 * size to VP. A palette view multiplies its stored Vw/Vh by the scale without any conversion.
	 */
	public String getItemInfoStr()
	{
		if (this.selectedView == null)
			return null;
		
		if (this.selectedView instanceof ItemControl)
		{
			ItemControl itemControl = this.getParentItemControl();
			RoomItemInfo itemInfo = itemControl.getUserItemInfo();
			if (itemInfo == null)
				return null;
			
			float scale = itemInfo.getScale();
			float angle = itemInfo.getAngle();
			
			int width = itemControl.getWidth();
			int height = itemControl.getHeight();
			
			int pixelW = (int)LauncherHelper.PixelToVP(width * scale);
			int pixelH = (int)LauncherHelper.PixelToVP(height * scale);
			return String.format("x%.2f / %.1f° / %dw / %dh", scale, angle, pixelW, pixelH);
		}
		else
		{
			ContainerPaletteData pData = this.getContainerPaletteData();
			float scale = pData.getScale();
			float angle = pData.getAngle();
			float width = pData.getVw();
			float height = pData.getVh();
			return String.format("x%.2f / %.1f° / %dw / %dh", scale, angle, (int)(width * scale), (int)(height * scale));
		}
	}
	/**
	 * Reports where the item's own (0,0) corner falls in its parent's coordinates, converted to
	 * VP.
	 */
	public String getItemPositionStr()
	{
		if (this.selectedView == null)
			return null;
		
		PointF pos = new PointF();
		ViewPointUtils.getParentPointForView(selectedView, 0, 0, pos);
		int vpX = (int)LauncherHelper.PixelToVP(pos.x);
		int vpY = (int)LauncherHelper.PixelToVP(pos.y);
		return String.format("%dx / %dy", vpX, vpY);
	}
	
	public View getSelectedView()
	{
		return this.selectedView;
	}
	
	public void setLeftTopAlign(boolean value)
	{
		this.anchorLeftTop = value;
	}
	
	/**
	 * Applies angle, then size, then position, in that order. setPosition centres the overlay
	 * using the layoutWidth/layoutHeight that setItemSize computes just before it. fireEvent false
	 * keeps these reads from being written back to the item.
	 */
	public void updatePosition()
	{
		if (this.selectedView == null || this.updatingPosition)
			return;
		
		int itemWidth = this.selectedView.getWidth();
		int itemHeight = this.selectedView.getHeight();

		float centerX = itemWidth / 2f;
		float centerY = itemHeight / 2f;
		
		float angle = ViewPointUtils.getRealViewAngle(this.selectedView);
		this.setAngle(angle, false);

		float scale = ViewPointUtils.getRealViewScale(this.selectedView);
		this.setItemSize((int)(itemWidth * scale), (int)(itemHeight * scale), false);

		PointF position = new PointF();
		View parentView = this.selectedViewContainer == null ? (View)this.getParent() : this.selectedViewContainer;
		ViewPointUtils.getParentPointForView(this.selectedView, centerX, centerY, parentView, position);
		this.setPosition((int)position.x, (int)position.y, false);
		
		this.dispatchItemInfo();
		
		// While an ItemControl has no resource or no width, the overlay is hidden. An
		// ItemPlacementCallback is scheduled through a DelayedCommand, and any earlier task is
		// cancelled first, so at most one is pending.
		if (this.selectedView instanceof ItemControl)
		{
			if (this.selectedView instanceof ItemControl)
			{
				ItemControl itemControl = getParentItemControl();
				if (itemControl.getObjResource() == null || itemControl.getWidth() <= 0)
				{
					this.setAlpha(0);
					
					if (this.loadTask != null)
					{
						this.loadTask.cancel();
						this.loadTask = null;
					}
					this.loadTask = new DelayedCommand(1);
					this.loadTask.setOnCommandResult(new ItemPlacementCallback(this));
					this.loadTask.execute();	
				}
			}
		}
	}
	
	/**
	 * Does nothing when there is no name, that is, with no selection or with an ItemControl that
	 * lacks item info. The payload order is name, size text, position text.
	 */
	public final void dispatchItemInfo()
	{
		// publishes name, size and position of the selected item
		if (this.getItemName() == null)
			return;
		
		ArrayList<String> result = new ArrayList<String>();
		result.add(this.getItemName());
		result.add(this.getItemInfoStr());
		result.add(this.getItemPositionStr());
		EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EDIT_ITEM_INFO_CHANGED, result);
	}
}
