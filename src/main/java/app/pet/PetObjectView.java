/*
 * Shows one animated pet image and turns touches on it into drag, petting, single-tap and
 * double-tap gestures. In desktop mode the image lives in a system overlay window managed through
 * WindowManager; otherwise it is a child laid out inside the parent view. The resource is
 * requested from ResourceManager on attach or by setResInfo, and the result comes back through
 * onObjResourceResult, which stores the loader and lays out the view. For each frame, applyAction
 * picks a bitmap, scales it with frameScaleX/Y and sizes the view with updateSize, then
 * moveObjPosition turns objPosition into finalPosition and layoutAt applies it. Touch events flow
 * from onTouchEvent into onTouchDown, onTouchMove and onTouchUp, which use the TouchDetector and
 * DelayedCommand timers (finished in onCommandCompleted) and report to subclass hooks and the
 * ObjGestureListener.
 */
package app.pet;

import app.launcher.AppPrefs;
import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.pet.resource.PetResourceLoader;
import app.pet.resource.PositionMode;
import app.resource.AppUtils;
import app.resource.BalloonStateManager;
import app.resource.ResourceManager;
import app.resource.ResourceResultListener;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.SharedPrefs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import com.peltazo.widelauncher.pet.object.ActionFrame;
import com.peltazo.widelauncher.pet.object.ObjAction;
import com.peltazo.widelauncher.pet.view.PetControl;

import java.util.HashMap;

import touch.TouchDetector;
import touch.TouchType;

/**
 * Subclasses implement the gesture hooks; the class itself serves as bitmap provider,
 * timer-completion listener, resource callback and event observer.
 */
public abstract class PetObjectView extends FrameLayout implements OnCommandCompletedListener, ResourceResultListener, EventObserver,
		BitmapProvider {
	/**
	 * When true at init time, every view created afterwards gets a semi-transparent red background
	 * so its touch bounds are visible.
	 */
	public static boolean SHOW_TOUCH_REGION = false;

	public String resType;
	public String objId;
	public WindowManager windowManager;
	public FrameLayout overlayLayout;

	/**
	 * True from requestObjResource until releaseObjResource; it stops duplicate requests and tells
	 * clearAll and setResInfo that a release is owed.
	 */
	public boolean resourceRequested;
	public PetImageView imageView;
	public PetResourceLoader objResource;
	public ActionFrame actionFrame;
	public ObjAction objAction;
	public Bitmap objBitmap;
	public ObjGestureListener objControlListener;
	public ObjResourceListener objResourceListener;

	/**
	 * Pixel value of 50dp set in init; while the action is not idle, updateSize never lets the
	 * window size drop below it.
	 */
	public int minSize;
	/**
	 * Window sizes are used for the desktop system window and may be larger than the view sizes,
	 * which are the image size capped by the container.
	 */
	public int windowWidth;
	public int windowHeight;
	public int viewWidth;
	public int viewHeight;
	/**
	 * True while the current action id is 0; it lets the window shrink below minSize and reduces
	 * the overlay window to 1x1.
	 */
	public boolean idleAction;
	/**
	 * Set by applyAction when the scaled bitmap size differs from the view size; it forces
	 * moveObjPosition to lay out again even if the position is unchanged, then it is cleared.
	 */
	public boolean sizeChanged;

	/**
	 * Derived in onHide from the window type; layoutAt resets it and rebuilds the overlay while
	 * the overlay is attached in desktop mode.
	 */
	public boolean isTypePhone;
	public boolean attachedToOverlay;
	/**
	 * While true, onAttachedToWindow and onDetachedFromWindow return right after super, skipping
	 * resource requests, observer registration and clearAll.
	 */
	public boolean temporaryDetach;
	public boolean resourceApplied;
	/**
	 * Zero unless in desktop mode, where refreshResource reads it from AppUtils.
	 */
	public float frameSkipRate;

	public boolean preview;
	public boolean blockTouch;
	/**
	 * When true, the movable rect is dropped as soon as a drag starts or a tap is handled.
	 */
	public boolean clampToMovableRect;
	public boolean ignorePositionOffset;
	public boolean ignoreFrameScale;
	public boolean useBaseScale;
	public boolean fixedScale;
	public boolean fixedPosition;

	public boolean attached;
	/**
	 * Chooses between system-window layout and in-parent layout; it cannot change after
	 * construction.
	 */
	public final boolean desktopMode;
	public boolean wasDesktop;

	/**
	 * Position asked for by callers, used as the object's center in background coordinates.
	 */
	public final Point objPosition = new Point();
	public final Point lastPosition = new Point();
	/**
	 * finalPosition is objPosition after frame offsets and docking; lastPosition is the last
	 * finalPosition that was laid out and is used to skip layouts that change nothing.
	 */
	public final Point finalPosition = new Point();

	public ObjMoveLimit petMoveMode = ObjMoveLimit.Free;
	/**
	 * Chosen at construction with equal odds between left and right.
	 */
	public HorizontalSide petDirection = AppBase.getInstance().getRandomInt(2) == 0 ? HorizontalSide.Left : HorizontalSide.Right;

	/**
	 * Reverses which facing side mirrors the bitmap and which way the frame's x offset is applied.
	 */
	public boolean flipped;

	/** Flag for block pet touch events. */
	public boolean blockPetting;

	/** Flag for disabling single tap sound. */
	public boolean noTapSound;

	/** Flag for disabling touch sound. */
	public boolean noTouchSound;

	/**
	 * Image bounds in parent coordinates, updated by every layoutAt call.
	 */
	public final Rect objRect = new Rect();

	// State related data
	public boolean touchable = true;

	/**
	 * True from an accepted ACTION_DOWN until up or cancel; while set, touch events are claimed
	 * and the desktop window grows to the whole background.
	 */
	public boolean touchHeld;
	public boolean pendingDragFlag;
	public boolean immediateDragging;
	/**
	 * When true, a drag moves the object by the finger's delta from where it was, instead of
	 * putting its center under the finger.
	 */
	public boolean relativeDrag;
	public boolean dragging;
	/**
	 * While set during a drag, moves do not reposition the object until the finger travels more
	 * than 15dp.
	 */
	public boolean dragPending;
	public boolean draggable;
	public boolean inDockingArea;

	/**
	 * A new Point for each tap, holding a copy of draggingPoint at that moment.
	 */
	public Point tapPoint;
	/**
	 * draggingPoint is the drag target in background coordinates; absDraggingPoint is the last raw
	 * screen point, used for relative deltas.
	 */
	public final Point draggingPoint = new Point();
	public final Point absDraggingPoint = new Point();

	/**
	 * Touch position as a fraction of the view size at touch-down; x=30 in a 120px-wide view gives
	 * 0.25.
	 */
	public float dragStartRx, dragStartRy;

	/**
	 * Long-press timer of 400 ms started at touch-down for draggable views; when it completes,
	 * beginDrag runs.
	 */
	public DelayedCommand dragCommand;

	public boolean supportDoubleTap;
	/**
	 * Started after a first tap when double tap is supported; if it expires the tap counts as
	 * single, and a second tap before then counts as double.
	 */
	public DelayedCommand doubleTapCommand;
	/**
	 * When true, ScreenBase positioning uses the parent's x offset in the window, so the object
	 * centers on the display rather than on the wider parent.
	 */
	public boolean supportScrollContainer;

	/**
	 * Mirrors the most recent requestDisallowInterceptTouchEvent call made by this class.
	 */
	public boolean interceptDisallowed;

	/**
	 * Passed on to getBitmapForFrame, together with the rule that "event" actions are never
	 * cached.
	 */
	public boolean needCache = true;

	/**
	 * Local object states. State names starting with "g_" are kept in {@linkplain BalloonStateManager} instead.
	 */
	public final HashMap<String, Boolean> objStates = new HashMap<String, Boolean>();

	// Gesture detector
	public final TouchDetector touchTracker = new TouchDetector();

	/** For movable area related command */
	public DelayedCommand movableRectCommand;

	/**
	 * Restricts drag points and the getMovable* bounds; null means the whole background.
	 */
	public Rect movableRect;

	/**
	 * Lifetime of the movable rect in milliseconds; a value above zero schedules its removal.
	 */
	public long movableRectTimeout;

	/**
	 * Starts at density / 2, so a density of 3.0 gives 1.5.
	 */
	public float baseImageScale;

	public float viewScale = 1, viewAlpha = 1;
	public float scaleFactorX = 1;
	public float scaleFactorY = 1;
	/**
	 * Applied only in the free scaling branch of frameScaleX/Y, not with useBaseScale or
	 * fixedScale.
	 */
	public float distanceScale = 1;

	/**
	 * When non-null, updateSize uses this size times baseImageScale in place of the bitmap size.
	 */
	public PointF forcedSize;
	public int pendingWidth;
	public int lastSize;

	/**
	 * wasDesktop starts equal to the mode given here.
	 */
	public PetObjectView(Context context, boolean desktop) {
		super(context);
		desktopMode = desktop;
		wasDesktop = desktop;

		init();
	}

	/**
	 * Views inflated from XML are never in desktop mode.
	 */
	public PetObjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		desktopMode = false;
		init();
	}

	/**
	 * Runs from both constructors; windowManager and imageView must exist before any layoutAt or
	 * onHide call.
	 */
	public final void init() {
		minSize = DisplayUtils.PixelFromDP(50);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		float scale = getResources().getDisplayMetrics().density / 2;
		baseImageScale = scale;

		imageView = new PetImageView(getContext());
		// The image view pulls its bitmaps back through onNeedObjImageBitmap.
		imageView.setListener(this);

		// In desktop mode onHide later puts imageView into overlayLayout, and a view cannot have
		// two parents, so it is not added here.
		if (!desktopMode) {
			addView(imageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		if (SHOW_TOUCH_REGION) {
			setBackgroundColor(0x80ff0000);
		}
	}

	/**
	 * Called by onDoubleTap after the tap point is stored and timers and the movable rect are
	 * cleared, before the listener is told.
	 */
	public abstract void onDoubleTapAction();

	/**
	 * Called by startPetting after the petting flag is set.
	 */
	public abstract void onPettingBegan();

	/**
	 * Called by beginDrag once dragging is true, before the movable rect is dropped and the
	 * listener is told.
	 */
	public abstract void onDragStarted();

	/**
	 * Called by onTouchUp only when the drag is not pending, after any docking snap.
	 */
	public abstract void onDragEnded();

	/**
	 * Called by onSingleTap, either straight from touch-up or when the double-tap timer expires.
	 */
	public abstract void onSingleTapAction();

	/**
	 * Empty default hooks; subclasses override only what they need.
	 */
	public void onPrepareDrag() {
		
	}
	
	public void onHidden() {
		
	}
	
	public void onShown() {
		
	}

	public void onActivated() {
		
	}

	public void onDeactivated() {
		
	}
	
	/**
	 * When true and not in preview, updateSize takes the background width and layoutAt pins the
	 * image to 0,0.
	 */
	public boolean isFullBleed() {
		return false;
	}
	
	/**
	 * When true and not in preview, the width is the background width and layoutAt puts the image
	 * flush with the background's bottom at x 0.
	 */
	public boolean isBottomAligned() {
		return false;
	}
	
	public boolean isPetControl() {
		return this instanceof PetControl;
	}
	
	/**
	 * Display width in desktop mode; otherwise the parent's width, or 0 while detached.
	 */
	public int getBGWidth() {
		if (desktopMode) {
			return DisplayUtils.getDisplayWidth(true);
		}
		else {
			ViewParent parent = getParent();
			if (parent == null) {
				return 0;
			}
			return ((View) parent).getWidth();
		}
	}

	public int getBGHeight() {
		if (desktopMode) {
			return DisplayUtils.getDisplayHeight(true);
		}
		else {
			ViewParent parent = getParent();
			if (parent == null) {
				return 0;
			}
			return ((View) parent).getHeight();
		}
	}

	public float getBaseImageScale() {
		return baseImageScale;
	}

	public boolean getBlockTouch() {
		return blockTouch;
	}

	public float getDragStartRx() {
		return dragStartRx;
	}

	public float getDragStartRy() {
		return dragStartRy;
	}

	public Point getFinalObjPosition() {
		return finalPosition;
	}

	public int getImageViewHeight() {
		return viewHeight;
	}

	public int getImageViewWidth() {
		return viewWidth;
	}

	public boolean getInDockingArea() {
		return inDockingArea;
	}

	/**
	 * The getMovable* methods return the movable rect's edges, or the full background when no rect
	 * is set.
	 */
	public int getMovableBottom() {
		return (movableRect != null ? movableRect.bottom : getBGHeight());
	}

	public int getMovableLeft() {
		return (movableRect != null ? movableRect.left : 0);
	}

	public int getMovableRight() {
		return (movableRect != null ? movableRect.right : getBGWidth());
	}

	public int getMovableTop() {
		return (movableRect != null ? movableRect.top : 0);
	}

	/**
	 * Centers the rect on finalPosition: (200,300) with a 100x80 view gives (150,260,250,340).
	 * Unlike objRect, the full-bleed and bottom-aligned rules are not applied.
	 */
	public void getObjHitRect(Rect out_rect) {
		final int left = finalPosition.x - viewWidth / 2;
		final int top = finalPosition.y - viewHeight / 2;

		out_rect.set(left, top, left + viewWidth, top + viewHeight);
	}

	public String getObjId() {
		return objId;
	}

	public Point getObjPosition() {
		return objPosition;
	}

	public PetResourceLoader getObjResource() {
		return objResource;
	}

	/**
	 * Names starting with "g_" are answered by BalloonStateManager. A local name counts as true
	 * whenever it is in the map, whatever Boolean it holds; names not in the map fall back to the
	 * no-touch query by hash, and null there means false.
	 */
	public boolean getObjState(String stateName) {
		if (stateName.startsWith("g_")) {
			return BalloonStateManager.getInstance().getGlobalState(stateName);
		}
		else {
			int stateHash = stateName.hashCode();

			if (objStates.containsKey(stateName)) {
				return true;
			}

			Boolean stateRet = queryNoTouchState(stateHash);
			if (stateRet == null) {
				return false;
			}
			else {
				return stateRet;
			}
		}
	}

	public HorizontalSide getPetDirection() {
		return petDirection;
	}

	public ObjMoveLimit getPetMoveMode() {
		return petMoveMode;
	}

	public Point getPtAbsDragging() {
		return absDraggingPoint;
	}

	public Point getPtDragging() {
		return draggingPoint;
	}

	public PointF getPtForceSize() {
		return forcedSize;
	}

	public String getResType() {
		return resType;
	}

	public Point getTapPoint() {
		return tapPoint;
	}

	public float getViewScale() {
		return viewScale;
	}

	/**
	 * canMove is only stored and read through this pair of accessors here.
	 */
	public boolean isCanMove() {
		return canMove;
	}

	public boolean isDesktopMode() {
		return desktopMode;
	}

	public boolean isDragging() {
		return dragging;
	}
	
	public boolean isTouchable() {
		return touchable;
	}
	
	/**
	 * Steps: a forced size replaces the bitmap size, full-bleed or bottom alignment replaces the
	 * width, the view size is capped by the container, and the window size is raised to minSize
	 * unless idle. With iw=30, ih=200 and minSize 150, a non-idle action gets a 150x200 window and
	 * a 30x200 view.
	 */
	public final void updateSize(int iw, int ih, boolean idle) {
		if (forcedSize != null) {
			float scale = baseImageScale;
			// Rounds to the nearest pixel: a forced 100x60 at scale 1.5 gives 150x90.
			iw = (int) (forcedSize.x * scale + 0.5f);
			ih = (int) (forcedSize.y * scale + 0.5f);
		}
		
		if (!preview && (isFullBleed() || isBottomAligned())) {
			iw = getBGWidth();
		}

		int container_width = AppPrefs.getInstance().getContainerWidth();
		int container_height = AppPrefs.getInstance().getContainerHeight();
		
		viewWidth = Math.min(iw, container_width);
		viewHeight = Math.min(ih, container_height);

		if (idle) {
			windowWidth = iw;
			windowHeight = ih;
		}
		else {
			if (iw < minSize) {
				windowWidth = minSize;
			}
			else {
				windowWidth = iw;
			}

			if (ih < minSize) {
				windowHeight = minSize;
			}
			else {
				windowHeight = ih;
			}
		}
	}
	
	/**
	 * useBaseScale takes precedence over fixedScale, and the free branch multiplies in every
	 * factor: frameScale 2, base 1.5, scaleFactorX 1, viewScale 0.5 and distanceScale 1 give 1.5.
	 * frameScaleY follows the same rules with the Y factor.
	 */
	public final float frameScaleX(float frameScale) {
		float ratio = ignoreFrameScale ? 1 : frameScale;

		if (useBaseScale) {
			ratio *= baseImageScale;
		}
		else if (fixedScale) {
			ratio *= baseImageScale * scaleFactorX;
		}
		else {
			ratio *= baseImageScale * scaleFactorX * viewScale * distanceScale;
		}
		return ratio;
	}

	public final float frameScaleY(float frameScale) {
		float ratio = ignoreFrameScale ? 1 : frameScale;

		if (useBaseScale) {
			ratio *= baseImageScale;
		}
		else if (fixedScale) {
			ratio *= baseImageScale * scaleFactorY;
		}
		else {
			ratio *= baseImageScale * scaleFactorY * viewScale * distanceScale;
		}
		return ratio;
	}
	
	// BitmapProvider
	// ========================================================================

	@Override
	public Bitmap onNeedObjImageBitmap() {
		if (actionFrame != null && objAction != null && objResource != null) {
			return objResource.getBitmapForFrame(actionFrame, needCache && !objAction.isCategory("event"));
		}
		return null;
	}

	// OnCommandCompletedListener
	// ========================================================================

	@Override
	public void onCommandCompleted(Command command) {
		if (command == dragCommand) {
			beginDrag();
			return;
		}

		if (command == doubleTapCommand) {
			onSingleTap();
			return;
		}

		if (command == movableRectCommand) {
			setMovableRect(null, 0, false);
		}
	}
	// ResourceResultListener
	// ========================================================================

	@Override
	public void onObjResourceResult(PetResourceLoader objResource) {
		if (objResource != null) {
			if (AppLogger.canLog) {
				AppLogger.writeLog(AppLogger.TAG_PET, "Object Resource Ready - resType : " + objResource.getResType() + ", objId : "
						+ objResource.getObjInfo().getObjId());
			}

			setObjResource(objResource);

			if (objResourceListener != null) {
				objResourceListener.onObjResourceReady(this);
			}

			moveObjPosition(objPosition, true);
		}
		else {
			if (AppLogger.canLog) {
				AppLogger.writeLog(AppLogger.TAG_PET, "Object Resource Load Failed - resType : " + resType + ", objId : " + objId);
			}

			if (objResourceListener != null) {
				objResourceListener.onObjResourceFailed(this);
			}
		}
	}
	
	// Android interfaces
	// ========================================================================

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (temporaryDetach) {
			return;
		}

		attached = true;
		if (objId != null) {
			if (!resourceRequested) {
				resourceRequested = true;
				ResourceManager.getInstance().requestObjResource(getContext(), resType, objId, this);
			}
		}

		EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_PET_STATE_CHANGED, this);
	}

	public boolean canMove;

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (temporaryDetach) {
			return;
		}

		detachObjImageView();
		attached = false;

		clearAll(false);

		EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_PET_STATE_CHANGED, this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((ev.getAction() | MotionEvent.ACTION_MASK) != 0 && !touchHeld) {
			return super.onInterceptTouchEvent(ev);
		}
		else {
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					onTouchDown(event);
					break;

				case MotionEvent.ACTION_MOVE:
					onTouchMove(event);
					break;

				case MotionEvent.ACTION_UP:
					onTouchUp();
					break;

				case MotionEvent.ACTION_CANCEL:
					endTouchCancel();
					break;

				case MotionEvent.ACTION_OUTSIDE:
					onTouchUp();
					break;
			}
		}
		catch (Throwable th) {
		}

		// Returns true while a touch is held, so an accepted ACTION_DOWN keeps later MOVE and UP
		// events coming; with no touch held, a touchable view returns false and an untouchable one
		// uses the default handling.
		if (!interceptDisallowed && !touchHeld) {
			return !touchable ? super.onTouchEvent(event) : false;
		}
		else {
			return true;
		}
	}

	// EventObserver
	// ================================================================================
	@Override
	public void onEventDispatched(int eventId, Object source) {
		switch (eventId) {
			case LauncherHelper.EVTID_PET_STATE_CHANGED:
				checkFleeState();
				break;

			default:
		}
	}

	// UI event handlers
	// ========================================================================
	public boolean petting;

	public void setObjControlEvent(ObjGestureListener eventListener) {
		objControlListener = eventListener;
	}

	public void setObjResourceEvent(ObjResourceListener eventListener) {
		objResourceListener = eventListener;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	/**
	 * Skips the long-press timer, so the first move tries to start a drag.
	 */
	public void setImmediateDraggingEnabled(boolean immediate) {
		immediateDragging = immediate;
	}

	public void setRelativeDrag(boolean relative) {
		this.relativeDrag = relative;
	}

	public void setSupportDoubleTap(boolean value) {
		this.supportDoubleTap = value;
	}

	public void setSupportScrollContainer(boolean value) {
		this.supportScrollContainer = value;
	}

	public void setTouchable(boolean value) {
		this.touchable = value;
	}

	public void setBlockPetting(boolean v) {
		this.blockPetting = v;
	}

	public void setNoTouchSound(boolean v) {
		this.noTouchSound = v;
	}

	public void setNoTapSound(boolean v) {
		this.noTapSound = v;
	}

	/**
	 * The drag keeps tracking but the object stays put until the finger moves far enough, as
	 * checked in onTouchMove.
	 */
	public void pendDragging() {
		dragPending = true;
	}

	/**
	 * Ends whatever gesture is held, just as a finger lift would; it does nothing when no touch is
	 * held.
	 */
	public void stopDragging() {
		onTouchUp();
	}

	public void setFixedPosition(boolean position) {
		fixedPosition = position;
	}

	public void setIgnoreFrameScale(boolean value) {
		ignoreFrameScale = value;
	}

	public void setIgnorePositionOffset(boolean value) {
		ignorePositionOffset = value;
	}

	/**
	 * A drag starts only if the tracker still classifies the touch as a Tap; otherwise the
	 * long-press timer is dropped and nothing else happens.
	 */
	public final void beginDrag() {
		final TouchType touchType = touchTracker.analyzeTouchList(true, false);

		if (touchType == TouchType.Tap) {
			if (AppLogger.canLog) {
				AppLogger.writeLog(AppLogger.TAG_PET, "Start Dragging!!");
			}

			dragging = true;
			cancelTapCommand();
			onDragStarted();

			if (clampToMovableRect) {
				setMovableRect(null, 0, false);
			}

			requestDisallowInterceptTouchEvent(true);
			interceptDisallowed = true;

			if (objControlListener != null) {
				objControlListener.onObjStartDragging(this, objPosition);
			}

			// Checked again because onDragStarted or the listener may have changed dragging or
			// dragPending; if neither did, the object jumps to the finger at once.
			if (dragging && !dragPending) {
				moveObjPosition(draggingPoint, false);
			}
		}
		else {
			cancelTapCommand();
		}
	}

	/**
	 * Cancels and forgets the long-press drag timer; it does nothing when no timer is pending.
	 */
	public final void cancelTapCommand() {
		if (dragCommand != null) {
			dragCommand.cancel();
			dragCommand = null;
		}
	}

	public final void cancelDoubleTapCommand() {
		if (doubleTapCommand != null) {
			doubleTapCommand.cancel();
			doubleTapCommand = null;
		}
	}

	/**
	 * Does nothing if already petting. With petting blocked, the whole touch is cancelled instead;
	 * otherwise both timers are cancelled so the stroke cannot later turn into a drag or a tap.
	 */
	public final void startPetting() {
		if (petting) {
			return;
		}

		if (blockPetting) {
			endTouchCancel();
			return;
		}

		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_PET, "Start Petting!!");
		}

		cancelTapCommand();
		cancelDoubleTapCommand();

		petting = true;
		onPettingBegan();

		if (objControlListener != null) {
			objControlListener.onObjStartPetting(this, draggingPoint);
		}
	}

	/**
	 * Does nothing unless petting, so it can be called on every touch-down.
	 */
	public final void stopPetting() {
		if (!petting) {
			return;
		}

		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_PET, "Stop Petting!!");
		}

		petting = false;

		if (objControlListener != null) {
			objControlListener.onObjEndPetting(this, draggingPoint);
		}
	}

	/**
	 * Ignored entirely for untouchable views, which also keeps touchHeld false so onTouchEvent
	 * does not claim the stream.
	 */
	public final void onTouchDown(MotionEvent event) {

		if (!touchable) {
			return;
		}

		// The "touch" state is visible through getObjState until touch-up or cancel.
		objStates.put("touch", Boolean.TRUE);
		stopPetting();

		float rx, ry;

		// rx/ry are background coordinates: raw screen coordinates in desktop mode, else local
		// coordinates plus this view's offset in its parent.
		if (desktopMode) {
			rx = event.getRawX();
			ry = event.getRawY();
		}
		else {
			rx = event.getX() + getLeft();
			ry = event.getY() + getTop();
		}

		// When petting is blocked the parent may keep intercepting the gesture.
		if (!blockPetting) {
			requestDisallowInterceptTouchEvent(true);
			interceptDisallowed = true;
		}

		touchHeld = true;

		int cx = (int) event.getRawX();
		int cy = (int) event.getRawY();

		long etime = event.getEventTime();

		// The tracker always works in raw screen coordinates, whatever the mode.
		touchTracker.touchStart(cx, cy, etime);

		cx = (int) event.getRawX();
		cy = (int) event.getRawY();
		absDraggingPoint.set(cx, cy);

		// A relative drag starts from the object's current center, not from the finger.
		if (relativeDrag) {
			draggingPoint.set(objPosition.x, objPosition.y);
		} else {
			draggingPoint.set((int) rx, (int) ry);
		}

		dragStartRx = event.getX() / getWidth();
		dragStartRy = event.getY() / getHeight();

		// Any older long-press timer is cancelled before a new 400 ms one starts.
		if (draggable && !immediateDragging) {
			cancelTapCommand();
			dragCommand = new DelayedCommand(400);
			dragCommand.setOnCommandResult(this);
			dragCommand.execute();
		}

		// Lays out again with touchHeld set; in desktop mode this grows the window to the whole
		// background so moves anywhere on screen arrive.
		layoutAt(finalPosition.x, finalPosition.y);
	}

	/**
	 * Does nothing unless a touch is held. The branches are checked in order: drag, then petting,
	 * then tap classification.
	 */
	public final void onTouchUp() {
		if (touchHeld) {
			touchHeld = false;

			// A forced layout with touchHeld cleared shrinks the desktop window back to object
			// size.
			moveObjPosition(objPosition, true);

			requestDisallowInterceptTouchEvent(false);
			interceptDisallowed = false;

			objStates.remove("touch");

			cancelTapCommand();

			if (dragging || immediateDragging) {

				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_PET, "Eng Dragging!!");
				}

				dragging = false;

				if (!dragPending) {
					// Snaps to the nearer edge: with a background width of 1080 and a view width
					// of 200, x=300 goes to (100,y) and x=800 to (980,y).
					if (inDockingArea) {
						int offset = viewWidth / 2;

						if (objPosition.x < getBGWidth() / 2) {
							moveObjPosition(new Point(offset, objPosition.y), true);
						}
						else {
							moveObjPosition(new Point(getBGWidth() - offset, objPosition.y), true);
						}

						inDockingArea = false;
					}
					onDragEnded();
				}

				if (objControlListener != null) {
					objControlListener.onObjEndDragging(this, draggingPoint);
				}

			}
			else if (petting) {
				stopPetting();
			}
			else {
				// A tap while the double-tap timer runs is a double tap; otherwise the timer
				// starts when double tap is supported; otherwise it is a single tap at once.
				TouchType touchType = touchTracker.touchEnd();
				if (touchType == TouchType.Tap) {
					if (doubleTapCommand != null) {
						onDoubleTap();
						return;
					}

					if (supportDoubleTap) {
						cancelDoubleTapCommand();
						doubleTapCommand = new DelayedCommand(ViewConfiguration.getDoubleTapTimeout());
						doubleTapCommand.setOnCommandResult(this);
						doubleTapCommand.execute();
						return;
					}

					onSingleTap();
				}
				else {
					// A non-tap touch that never started petting during its moves still counts as
					// a brief petting, started and stopped here.
					startPetting();
					stopPetting();
				}
			}
		}
	}

	/**
	 * Moves do nothing without a held touch. A drag moves the object or waits out a pending drag,
	 * immediate dragging tries to start a drag, and otherwise the tracker decides whether petting
	 * begins.
	 */
	public final void onTouchMove(MotionEvent event) {
		if (!touchHeld) {
			return;
		}

		if (dragging) {
			if (!dragPending) {

				if (relativeDrag) {
					int cx = (int) event.getRawX();
					int cy = (int) event.getRawY();
					// Shifts the target by the raw finger delta since the last move; moving from
					// (100,100) to (110,95) offsets it by (10,-5).
					draggingPoint.offset(cx - absDraggingPoint.x, cy - absDraggingPoint.y);
					absDraggingPoint.set(cx, cy);
				} else {
					draggingPoint.set((int) (desktopMode ? event.getRawX() : event.getX() + getLeft()),
							(int) (desktopMode ? event.getRawY() : event.getY() + getTop()));
				}

				// Clamps each axis of the target into the movable rect's edges.
				if (movableRect != null) {
					if (draggingPoint.x < movableRect.left) {
						draggingPoint.x = movableRect.left;
					}
					else if (draggingPoint.x > movableRect.right) {
						draggingPoint.x = movableRect.right;
					}

					if (draggingPoint.y < movableRect.top) {
						draggingPoint.y = movableRect.top;
					}
					else if (draggingPoint.y > movableRect.bottom) {
						draggingPoint.y = movableRect.bottom;
					}
				}

				// The listener receives draggingPoint itself, so any change it makes to the point
				// is what gets applied.
				if (objControlListener != null) {
					objControlListener.onObjNeedLimitPosition(this, ObjDragMode.Dragging, PositionMode.ObjBase, draggingPoint,
							getBGWidth(), getBGHeight());
				}

				moveObjPosition(draggingPoint, false);
			} else {
				// Measures travel from the last raw point in relative mode, or from the drag
				// target otherwise.
				int cx, cy;

				if (relativeDrag) {
					cx = (int) event.getRawX();
					cy = (int) event.getRawY();
					cx -= absDraggingPoint.x;
					cy -= absDraggingPoint.y;
				} else {
					cx = (int) (desktopMode ? event.getRawX() : event.getX() + getLeft());
					cy = (int) (desktopMode ? event.getRawY() : event.getY() + getTop());
					cx -= draggingPoint.x;
					cy -= draggingPoint.y;
				}

				double l = Math.sqrt(cx * cx + cy * cy);

				// If 15dp is 45px, a move of (30,40) has length 50 and resumes the drag, while
				// (20,30) stays pending.
				if (l > DisplayUtils.PixelFromDP(15)) {
					dragPending = false;
					if (objControlListener != null) {
						objControlListener.onObjResumeDragging(this, draggingPoint);
					}
				}
			}
		}
		else if (immediateDragging) {
			// beginDrag only starts a drag while the tracker still sees a Tap.
			beginDrag();
		}
		else if (!petting) {
			int cx = (int) event.getRawX();
			int cy = (int) event.getRawY();
			long etime = event.getEventTime();

			TouchType touchType = touchTracker.touchMove(cx, cy, etime);
			if (touchType != TouchType.None) {
				startPetting();
			}
		}
	}
	
	/**
	 * Copies the coordinates, so callers may pass objPosition itself or a temporary point. Frame
	 * offsets are skipped when ignorePositionOffset is set; after docking, a layout happens only
	 * when forced, resized or moved.
	 */
	public void moveObjPosition(Point objPosition, boolean force) {
		this.objPosition.set(objPosition.x, objPosition.y);
		finalPosition.set(objPosition.x, objPosition.y);

		if (!ignorePositionOffset) {
			if (actionFrame != null) {
				PointF pointTmp;
				float offsetX;

				switch (actionFrame.getPositionMode()) {
					// Random mode puts the object at a new random point in the background on every
					// call.
					case Random :
						finalPosition.x = AppBase.getInstance().getRandomInt(getBGWidth());
						finalPosition.y = AppBase.getInstance().getRandomInt(getBGHeight());
						break;
					// Centers on the background, or with a scroll container on the display: a
					// display 1080 wide with the parent at window x -2160 gives 540 + 2160 = 2700.
					case ScreenBase :
						offsetX = getBGWidth() / 2;
						if (supportScrollContainer) {
							View parent = (View) getParent();
						
							if (parent != null) {
								int[] loc = new int[] {0, 0};
								parent.getLocationInWindow(loc);

								offsetX = DisplayUtils.getDisplayWidth(false) / 2 - loc[0];
							}
						}

						finalPosition.x = (int) offsetX;
						finalPosition.y = getBGHeight() / 2;
						break;
					default :
						break;
				}
				
				if (actionFrame.getPosition() != null) {
					pointTmp = actionFrame.getPosition();
					// The frame offset is scaled like the image: x 40 at a scale of 1.5 gives
					// 60px, subtracted when the bitmap is mirrored and added otherwise.
					offsetX = pointTmp.x * frameScaleX(actionFrame.getScaleX());

					if (flipped ? (petDirection == HorizontalSide.Left) : (petDirection == HorizontalSide.Right)) {
						finalPosition.x -= (int) offsetX;
					}
					else {
						finalPosition.x += (int) offsetX;
					}

					finalPosition.y += (int) (pointTmp.y * frameScaleY(actionFrame.getScaleY()));
				}
			}
		}
		
		// While a drag is in the docking area, the image is pinned to the nearer edge even though
		// objPosition follows the finger.
		if (dragging && inDockingArea) {
			if (this.objPosition.x < getBGWidth() / 2) {
				finalPosition.x = viewWidth / 2;
			}
			else {
				finalPosition.x = getBGWidth() - viewWidth / 2;
			}
		}

		if (force || sizeChanged || finalPosition.x != lastPosition.x || finalPosition.y != lastPosition.y) {
			layoutAt(finalPosition.x, finalPosition.y);

			sizeChanged = false;
			lastPosition.set(finalPosition.x, finalPosition.y);

			if (objControlListener != null) {
				objControlListener.onObjMoved(this, objPosition);
			}
		}
	}
	
	/**
	 * p2x/p2y are the image center: (500,400) with a 200x100 view gives margins 400,350 and
	 * objRect (400,350,600,450).
	 */
	public final void layoutAt(int p2x, int p2y) {
		// Rebuilds the overlay once with isTypePhone cleared; onHide then sets it again from the
		// new window's type.
		if (desktopMode && attachedToOverlay && isTypePhone) {
			isTypePhone = false;
			refreshOverlay();
		}

		int objX = p2x - viewWidth / 2;
		int objY = p2y - viewHeight / 2;

		if (!preview) {
			if (isFullBleed()) {
				objX = objY = 0;
			}

			if (isBottomAligned()) {
				objY = getBGHeight() - viewHeight;
				objX = 0;
			}
		}

		int objWidth = objX + viewWidth;
		int objHeight = objY + viewHeight;

		objRect.set(objX, objY, objWidth, objHeight);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
		params.setMargins(objX, objY, 0, 0);

		// In desktop mode an overlay is created first if missing, the image is placed inside it,
		// and this view's window covers the whole background while a touch is held or the
		// object-sized area otherwise.
		if (desktopMode) {
			if (!attachedToOverlay) {
				onHide();
			}
			imageView.setLayoutParams(params);

			WindowManager.LayoutParams wparams;

			if (touchHeld) {
				wparams = LauncherHelper.getSystemWindowLayoutParams(0,
						0,
						getBGWidth(),
						getBGHeight(),
						blockTouch, true);
			}
			else {
				wparams = LauncherHelper.getSystemWindowLayoutParams(p2x - windowWidth / 2,
						p2y - windowHeight / 2,
						windowWidth, windowHeight, blockTouch, true);
			}

			// Window update failures are discarded, so a failed update leaves the previous window
			// layout in place.
			try {
				windowManager.updateViewLayout(this, wparams);
			}
			catch (Throwable th) {
			}
		} else {

			// fixedPosition keeps the current margins and gravity, so only the size changes.
			if (fixedPosition) {
				FrameLayout.LayoutParams tmpParams = (FrameLayout.LayoutParams) getLayoutParams();
				if (tmpParams != null) {
					params.setMargins(tmpParams.leftMargin, tmpParams.topMargin, tmpParams.rightMargin, tmpParams.bottomMargin);
					params.gravity = tmpParams.gravity;
				}
			}

			setLayoutParams(params);
		}
	}
	
	/**
	 * Builds a new full-screen overlay window holding imageView at size 0, replacing the
	 * overlayLayout reference. On failure the image is taken back out, overlayLayout becomes null
	 * and attachedToOverlay is left unchanged.
	 */
	public final void onHide() {
		WindowManager.LayoutParams wparams = LauncherHelper.getSystemWindowLayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true, isTypePhone);
		isTypePhone = (wparams.type != WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);

		wparams.gravity = Gravity.LEFT | Gravity.TOP;

		if (overlayLayout != null) {
			overlayLayout.removeView(imageView);
		}

		overlayLayout = new FrameLayout(getContext());
		overlayLayout.addView(imageView, new FrameLayout.LayoutParams(0, 0));

		try {
			windowManager.addView(overlayLayout, wparams);
			attachedToOverlay = true;
		}
		catch (Throwable th) {
			overlayLayout.removeView(imageView);
			overlayLayout = null;
			if (AppLogger.canLog) {
				AppLogger.writeLog("attachObjImageView - Exception : " + th.toString());
			}
		}

		if (AppLogger.canLog) {
			AppLogger.writeLog("attachObjImageView - isTypePhone : " + isTypePhone);
		}
	}
	
	/**
	 * Does nothing outside desktop mode or when no overlay is attached. The flag is cleared even
	 * if removal throws.
	 */
	public final void detachObjImageView() {
		if (desktopMode && attachedToOverlay) {
			try {
				windowManager.removeView(overlayLayout);
			}
			catch (Throwable th) {
				th.printStackTrace();
				if (AppLogger.canLog) {
					AppLogger.writeLog("detachObjImageView - Exception : " + th.toString());
				}
			}

			attachedToOverlay = false;
			if (AppLogger.canLog) {
				AppLogger.writeLog("detachObjImageView - Detached");
			}
		}
	}
		
	/**
	 * While temporaryDetach is set, onAttachedToWindow and onDetachedFromWindow skip their setup
	 * and teardown.
	 */
	public void refreshOverlay() {
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_PET, "handleOverlayModeChange");
		}

		temporaryDetach = true;
		detachObjImageView();
		onHide();
		temporaryDetach = false;
	}
	
	/**
	 * Does nothing before the first bitmap; otherwise it re-sizes with the current scale settings
	 * and forces a layout.
	 */
	public void recalcImageViewSize() {
		if (objBitmap == null) {
			return;
		}

		int iw = (int) (objBitmap.getWidth() * frameScaleX(actionFrame.getScaleX()));
		int ih = (int) (objBitmap.getHeight() * frameScaleY(actionFrame.getScaleY()));

		updateSize(iw, ih, idleAction);
		moveObjPosition(objPosition, true);
	}
	
	/**
	 * draggingPos is the live draggingPoint object, so the listener gets that same object, while
	 * tapPoint holds a copy.
	 */
	public void onSingleTap() {
		Point draggingPos = draggingPoint;
		setTapPoint(draggingPos.x, draggingPos.y);

		cancelDoubleTapCommand();

		if (clampToMovableRect) {
			setMovableRect(null, 0, false);
		}

		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_PET, "Single Tap!!");
		}

		onSingleTapAction();

		if (objControlListener != null) {
			objControlListener.onObjSingleTapped(this, draggingPos);
		}
	}

	/**
	 * Same order as onSingleTap, except that the log comes before the timer is cancelled and the
	 * double-tap hooks are called.
	 */
	public void onDoubleTap() {
		Point draggingPos = draggingPoint;
		setTapPoint(draggingPos.x, draggingPos.y);

		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_PET, "Double Tap!!");
		}

		cancelDoubleTapCommand();

		if (clampToMovableRect) {
			setMovableRect(null, 0, false);
		}

		onDoubleTapAction();

		if (objControlListener != null) {
			objControlListener.onObjDoubleTapped(this, draggingPos);
		}
	}
	
	/**
	 * A drag gets the full touch-up path, including drag end and docking; any other held touch is
	 * released without tap or petting handling.
	 */
	public final void endTouchCancel() {
		if (dragging) {
			onTouchUp();
		}
		else if (touchHeld) {
			touchHeld = false;
			objStates.remove("touch");

			cancelTapCommand();
			cancelDoubleTapCommand();

			requestDisallowInterceptTouchEvent(false);
			interceptDisallowed = false;

			layoutAt(finalPosition.x, finalPosition.y);
		}
	}
	
	// State module
	// ========================================================================

	public void setObjState(String stateName, boolean enable) {
		if (stateName.startsWith("g_")) {
			BalloonStateManager.getInstance().setGlobalState(stateName, enable);
		}
		else {
			if (enable) {
				objStates.put(stateName, Boolean.FALSE);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_STATE, "State Added : " + stateName);
				}
			}
			else {
				objStates.remove(stateName);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_STATE, "State Removed : " + stateName);
				}
			}
		}
	}

	/**
	 * Same as setObjState, but local entries are stored as TRUE and "g_" names go to the
	 * persistent global store.
	 */
	public void setObjPersistentState(String stateName, boolean enable) {
		if (stateName.startsWith("g_")) {
			BalloonStateManager.getInstance().setGlobalPersistentState(stateName, enable);
		}
		else {
			if (enable) {
				objStates.put(stateName, Boolean.TRUE);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_STATE, "Persistent State Added : " + stateName);
				}
			}
			else {
				objStates.remove(stateName);
				if (AppLogger.canLog) {
					AppLogger.writeLog(AppLogger.TAG_STATE, "Persistent State Removed : " + stateName);
				}
			}
		}
	}
	
	/**
	 * Answers only the no-touch hash, from today's user action data; null means unknown and
	 * becomes false in getObjState.
	 */
	public Boolean queryNoTouchState(int stateHash) {
		if (stateHash == LauncherHelper.STATE_HASH_NO_TOUCH) {
			return MyProfile.getUserActionData().hasNoPetTouchToday();
		}
		return null;
	}
	
	/**
	 * The config value defaults to "1", which sets not_stay; any other value sets stay. Exactly
	 * one of the two is present afterwards.
	 */
	public void checkFleeState() {
		String stayValue = SharedPrefs.getConfigString(getContext(), "setting.home.flee", "1");

		if ("1".equals(stayValue)) {
			objStates.remove("stay");
			objStates.put("not_stay", Boolean.TRUE);
		}
		else {
			objStates.put("stay", Boolean.TRUE);
			objStates.remove("not_stay");
		}
	}
		
	public void setPetDirection(HorizontalSide sd) {
		petDirection = sd;

		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_PET, "Change Pet Direction : " + sd);
		}
	}

	/**
	 * Does nothing when the mode is unchanged; otherwise it re-centers through setInitialCenter,
	 * which is empty here.
	 */
	public void setPetMoveMode(ObjMoveLimit mode, boolean showAnim) {
		if (petMoveMode == mode) {
			return;
		}
		petMoveMode = mode;
		setInitialCenter(showAnim);
	}

	/**
	 * Resizes and lays out at once; passing null goes back to the bitmap's own size.
	 */
	public void setPtForceSize(PointF size) {
		forcedSize = size;
		recalcImageViewSize();
	}

	/** Reset resource-related objects */
	public void clearResourceReady() {
		resourceApplied = false;
	}

	public void setInitialCenter(boolean showAnim) {

	}
	
	public void setInitialCenter(boolean showAnim, int width, int height) {

	}
	
	public void setIsPreview(boolean isPreview) {
		this.preview = isPreview;
	}

	public void setIsTypePhone(boolean isTypePhone) {
		this.isTypePhone = isTypePhone;
	}

	/**
	 * In this code the new scale is used from the next applyAction or recalcImageViewSize on.
	 */
	public void changeBaseImageScale(float newScale) {
		baseImageScale = newScale;
	}

	public void setDistanceScale(float distanceScale) {
		this.distanceScale = distanceScale;
	}

	public void setBlockTouch(boolean block) {
		blockTouch = block;
	}

	/**
	 * A fresh Point, so later drag moves cannot change the stored tap point.
	 */
	public void setTapPoint(int x, int y) {
		tapPoint = new Point(x, y);
	}

	/**
	 * Set specified rectangle area to allow moving window object
	 * @param newRect Rectangle area
	 * @param periodMilli Expiration delay time like 1000(1 second). Set 0 to disable.
	 */
	public void setMovableRect(Rect newRect, long periodMilli, boolean enableClamp) {
		movableRect = newRect;
		movableRectTimeout = periodMilli;
		clampToMovableRect = enableClamp;

		// Disable command if forced to work
		if (movableRectCommand != null) {
			movableRectCommand.cancel();
			movableRectCommand = null;
		}

		// Enable expiration checker
		if (movableRect != null && movableRectTimeout > 0) {
			if (movableRectCommand != null) {
				movableRectCommand.cancel();
				movableRectCommand = null;
			}

			movableRectCommand = new DelayedCommand(movableRectTimeout);
			movableRectCommand.setOnCommandResult(this);
			movableRectCommand.execute();
		}
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	public void setTemporaryDetach(boolean v) {
		temporaryDetach = v;
	}

	public void setViewAlpha(float alpha) {
		viewAlpha = alpha;
	}
	
	public void setViewScale(float viewScale) {
		this.viewScale = viewScale;
	}

	/**
	 * Cancels all three timers, releases the resource whenever one was requested, drops both
	 * listeners and gives touch interception back to the parent.
	 */
	public void clearAll(boolean releaseResource) {
		cancelTapCommand();
		cancelDoubleTapCommand();

		if (movableRectCommand != null) {
			movableRectCommand.cancel();
			movableRectCommand = null;
		}

		clearResourceReady();
		if (resourceRequested) {
			ResourceManager.getInstance().releaseObjResource(resType, objId, this);
			objResource = null;
			resourceRequested = false;
			objBitmap = null;
		}
		if (AppLogger.canLog) {
			AppLogger.writeLog(AppLogger.TAG_STATE, "Clear All");
		}

		objControlListener = null;
		objResourceListener = null;

		requestDisallowInterceptTouchEvent(false);
		interceptDisallowed = false;
	}

	/**
	 * Requires objResource to be set. Single-frame and "event" actions skip the cache. A missing
	 * frame bitmap falls back to the previous one, and with neither the call only logs.
	 */
	public final void applyAction(ObjAction action, ActionFrame frame) {
		boolean multiFrame = action.getFrames().length != 1;
		boolean useCache = needCache && multiFrame && !action.isCategory("event");

		Bitmap bitmap = objResource.getBitmapForFrame(frame, useCache);

		// First chance : Reuse frame bitmap
		if (bitmap == null) {
			bitmap = objBitmap;
		}

		// 2nd chance : Error
		if (bitmap == null) {
			AppLogger.writeLog(AppLogger.TAG_RES, "Can't load bitmap : actionId-" + action.getActionId() + ", Filename : "
					+ frame.getFilename());
			return;
		}

		// Only the first bitmap forces a layout.
		boolean actionChanged = objBitmap == null;
		objBitmap = bitmap;

		boolean flip = flipped ? (petDirection == HorizontalSide.Left) : (petDirection == HorizontalSide.Right);

		// Set properties before resource assignment
		boolean ignoreCache = !preview && (isBottomAligned() || isFullBleed());
		
		imageView.setPatternScale(baseImageScale);

		imageView.setImageBitmap(bitmap, flip, ignoreCache, !useCache);

		int iw = (int) (bitmap.getWidth() * frameScaleX(frame.getScaleX()));
		int ih = (int) (bitmap.getHeight() * frameScaleY(frame.getScaleY()));

		// Compared before updateSize overwrites viewWidth and viewHeight.
		sizeChanged = !(iw == viewWidth && ih == viewHeight);
		boolean nIdleness = action.getActionId() == 0;

		// Entering or leaving the idle action resizes the overlay window before the new size is
		// applied.
		if (nIdleness != idleAction) {
			idleAction = nIdleness;
			updateOverlayLayout();
		}

		updateSize(iw, ih, idleAction);

		moveObjPosition(objPosition, actionChanged);
	}

	/**
	 * Runs once per loader until clearResourceReady is called; it refreshes the stay states and
	 * picks the frame skip rate.
	 */
	public void refreshResource() {
		if (resourceApplied || objResource == null) {
			return;
		}

		checkFleeState();
		resourceApplied = true;

		DisplayUtils.PixelFromDP(20);

		frameSkipRate = 0;

		if (desktopMode) {
			frameSkipRate = AppUtils.getFrameSkipRate();
		}
	}
	
	/**
	 * An idle action shrinks the overlay window to 1x1; otherwise it fills the screen. Exceptions
	 * from updateViewLayout are not caught here.
	 */
	public void updateOverlayLayout() {
		if (desktopMode && overlayLayout != null) {
			int szLayout = idleAction ? 1 : LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams wparams = LauncherHelper.getSystemWindowLayoutParams(0, 0, szLayout, szLayout, true, isTypePhone);
			wparams.gravity = Gravity.LEFT | Gravity.TOP;
			windowManager.updateViewLayout(overlayLayout, wparams);
		}
	}

	/**
	 * Release current resource reference to load another resource
	 */
	public boolean setResInfo(String resType, String objId) {

		if (resType.equals(this.resType) && objId.equals(this.objId)) {
			return false;
		}

		if (resourceRequested) {
			ResourceManager.getInstance().releaseObjResource(this.resType, this.objId, this);
			objResource = null;
			resourceRequested = false;
			objBitmap = null;
		}

		this.resType = resType;
		this.objId = objId;

		if (!resourceRequested) {
			resourceRequested = true;
			ResourceManager.getInstance().requestObjResource(getContext(), resType, objId, this);
		}

		return true;
	}

	/**
	 * Resets the applied flag before refreshing, so the new loader always gets its setup.
	 */
	public void setObjResource(PetResourceLoader pResource) {
		objResource = pResource;

		clearResourceReady();
		refreshResource();
	}

	// Resource related interfaces
	// ========================================================================

	public void destroy() {
		imageView.setImageBitmap(null, false, false, false);

		clearAll(true);
	}
}
