/*
 * A FrameLayout that the user moves with one finger and scales and rotates with two. Its position
 * is a center point (posX, posY), applied as translation minus half its size. onTouchEvent routes
 * down, move, up and cancel to onGestureStart, onGestureMove, onGestureEnd and cancelGesture, or
 * forwards every event to a delegate view. The static currentTouchView records which view owns the
 * gesture under way. DragMode decides when moving starts: Drag starts once the finger passes
 * draggingThreshold, and LongClickDrag works around a long-click timer. A speed check can lock
 * movement, a drag released soon after its first move snaps back to its start, and taps, double
 * taps, updates and drag start and stop are reported to an EditableViewListener.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.DragMode;
import app.launcher.ui.EditableResetCommandListener;
import app.launcher.ui.EditableViewListener;
import app.launcher.ui.EditableViewTapHandler;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.google.android.datatransport.runtime.MiscHelpers;

import app.ui.AppLogger;
import app.ui.DisplayUtils;

/**
 * EditableView can be rotated, moved, scaled by user touch.
 */
public class EditableView extends FrameLayout {
    /**
     * Implements every listener callback as a no-op, so a caller can subclass it and override only
     * the callbacks it needs.
     */
    public  static class EmptyEditableViewListener implements EditableViewListener {
        public void onEditableViewUpdated(EditableView view, int stepMove, int displacement, MotionEvent event) {}
        public void onEditableViewTouchDown(EditableView view) {}
        public void onEditableViewTap(EditableView v, MotionEvent event) {}
        public void onEditableViewDoubleTap(EditableView v, MotionEvent event) {}
        public void onEditableViewInitialSizeChanged(EditableView view, int w, int h) {}
        public void onEditableViewStartDrag(EditableView view) {}
        public void onEditableViewStopDrag(EditableView view) {}
    }
    /** the current touching EditableView */
    public static EditableView currentTouchView;

    /** 더블클릭 인식 간격  단위 : msec */
    protected 	static final int   				DOUBLECLICK_TIME 	  	= 400;
    /**
     * Delay in ms of the long-click timer that onGestureStart starts in LongClickDrag mode.
     */
    private 	static final int   				LONGCLICK_TIME 		= 400;
    /**
     * In onGestureEnd a drag is rolled back when release comes less than this many ms after the
     * first recorded history sample.
     */
    private  	static final int                TAP_DRAG_SKIP_TIME    = 200;
    /**
     * Window of the speed smoothing. A move that arrives this long or longer after the previous
     * one gives the old speed zero weight.
     */
    protected 	static final long   			TAP_DRAG_LOCK_TIME 	  = 500;	// 단위 : msec

    /**
     * Static and shared by all instances. setMoveType sets it to PixelFromDP(30) when it is still
     * zero. In LongClickDrag, moving farther than this from the down point cancels the long-click
     * timer.
     */
    public      static  int                   	longClickSlop;

    /**
     * Squared slop, compared against a squared distance in onGestureEnd so no square root is
     * needed. It is filled lazily on the first gesture end.
     */
    public 	    static  int                     tapSlopSquared;

    /**
     * Smoothed drag speed in pixels per second. updateDragState seeds it with draggingThreshold
     * when a drag starts.
     */
    public float speed;

    public 	EditableViewListener 				listener;

    /**
     * When set, onTouchEvent forwards every event to this view and does none of its own gesture
     * handling.
     */
    public EditableView delegateView;
    /**
     * Holds only the first sample of a drag and is cleared when the gesture ends or is cancelled.
     * Its time drives the rollback check.
     */
    public EditableView.TouchSample pointHistory;
    public boolean dragEnabled = true;
    public boolean supportRotate = true;
    public boolean supportScale;
    public boolean supportRollback = true;
    public boolean supportDoubleTap;
    public boolean supportPinch;
    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, so the parent is only
     * told about changes.
     */
    public boolean blockIntercepting;
    /**
     * True while a two-pointer pinch is being tracked against the base values below.
     */
    public boolean gestureActive;
    public boolean blockTouch;
    public boolean editMode;
    public boolean dragging;
    public boolean forceBlockIntercept;
    public DragMode moveType;
    /**
     * Event time of the last accepted move. Zero means no move time has been recorded yet, and the
     * speed check is then skipped.
     */
    public long lastMoveTime;
    /**
     * Last move event seen. The tap and double-tap callbacks receive this event, not the up event.
     */
    public MotionEvent lastEvent;
    public DelayedCommand longClickTimer;
    public DelayedCommand doubleTapTimer;
    /**
     * Reference point for deltas, in screen coordinates. It starts at the touch-down point, and
     * handleMultiTouchMove advances it on each processed move. It is null between gestures.
     */
    public Point downPoint;

    /**
     * Pixels the finger must travel before a Drag-mode drag starts. Zero starts dragging at touch
     * down, and above zero also enables the speed lock.
     */
    public int draggingThreshold;
    /**
     * Center of the item, in the parent's translation coordinates.
     */
    public int posX;
    public int posY;
    /**
     * -1 means no explicit size, and getItemWidth and getItemHeight then fall back to the view's
     * laid-out size.
     */
    public int itemWidth;
    public int itemHeight;
    public int minItemWidth;
    public int minItemHeight;
    /**
     * A maximum of zero means no upper bound.
     */
    public int maxItemWidth;
    public int maxItemHeight;
    public float angle;
    public boolean flipped;
    public boolean rollbackTriggered;
    /**
     * Angle, finger distance, finger angle and size captured when a pinch starts. Scale and
     * rotation are computed relative to them.
     */
    public float baseAngle;
    public float baseDistance;
    public float baseRotation;
    public int baseWidth;
    public int baseHeight;
    /**
     * Never assigned in the code here, so the speed check runs whenever its other conditions hold.
     */
    public boolean speedCheckSkipped;
    /**
     * touchDownPosition is the finger and initialPosition the item center at gesture start. A
     * single-finger move places the center at initial plus the finger's offset from
     * touchDownPosition.
     */
    public final Point touchDownPosition;
    public final Point initialPosition;
    /**
     * Scratch point reused by onGestureMove so that each move allocates no new Point.
     */
    public final Point currentPosition;

    public EditableView(Context context) {
        super(context);
        // -1 marks the size as unset so the getters use getWidth() and getHeight().
        itemWidth = -1;
        itemHeight = -1;
        minItemWidth = 0;
        minItemHeight = 0;
        maxItemWidth = 0;
        maxItemHeight = 0;
        angle = 0;

        touchDownPosition = new Point();
        initialPosition = new Point();
        currentPosition = new Point();
    }

    public EditableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = -1;
        itemHeight = -1;
        minItemWidth = 0;
        minItemHeight = 0;
        maxItemWidth = 0;
        maxItemHeight = 0;
        angle = 0;

        touchDownPosition = new Point();
        initialPosition = new Point();
        currentPosition = new Point();
    }

    //////
    public void addPtHistory(int x, int y, long eventTime) {
        // Only the first call after a reset stores a sample, so pointHistory always marks the
        // start of the current drag.
        if(pointHistory == null)
            pointHistory = new TouchSample(x, y, eventTime);
    }

    /**
     * Ends the gesture without any tap, double-tap or rollback handling. It stops a drag through
     * updateDragState, which fires the stop callback, but it does not touch longClickTimer.
     */
    public final void cancelGesture(MotionEvent event) {
        setBlockIntercepting(false);
        downPoint = null;
        if(doubleTapTimer != null) {
            doubleTapTimer.cancel();
            doubleTapTimer = null;
        }

        // A null event, as passed from deactivate, falls back to wall-clock time.
        updateDragState(event != null ? event.getEventTime() : System.currentTimeMillis(), false);

        gestureActive = false;
        pointHistory = null;
    }

    /**
     * Rotates the pointer's view-local coordinates by the view angle about the view's local
     * origin, then adds the view's screen location. Example: a local point (10, 0) at angle 90
     * gives r1 = 90 and r2 = 10, so (0, 10) plus loc.
     */
    public final void computePointerPosition(MotionEvent point, int idx, Point result) {
        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        float x = point.getX(idx);
        float y = point.getY(idx);
        double r1 = Math.toDegrees(Math.atan2(y, x)) + getAngle();
        double r2 = PointF.length(x, y);
        x = (float)(r2 * Math.cos(Math.toRadians(r1)));
        y = (float)(r2 * Math.sin(Math.toRadians(r1)));
        result.set((int)(x + loc[0]), (int)(y + loc[1]));
    }

    /**
     * With pinch support and exactly two pointers, uses the midpoint of the two pointers, mapped
     * like computePointerPosition. Otherwise uses the raw screen position of the first pointer.
     */
    public final void computeTouchPoint(MotionEvent point, Point result) {
        if(supportPinch && point.getPointerCount() == 2) {
            int[] loc = new int[2];
            loc[0] = loc[1] = 0;
            this.getLocationOnScreen(loc);
            float dx = (point.getX(0) + point.getX(1)) / 2;
            float dy = (point.getY(0) + point.getY(1)) / 2;
            double r1 = Math.toDegrees(Math.atan2(dy, dx)) + this.getAngle();
            double r2 = PointF.length(dx, dy);
            dx = (float)(r2 * Math.cos(Math.toRadians(r1)));
            dy = (float)(r2 * Math.sin(Math.toRadians(r1)));
            result.set((int)(dx + loc[0]), (int)(dy + loc[1]));
        } else {
            result.set((int)point.getRawX(), (int)point.getRawY());
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1 in local coordinates, so the event must hold at
     * least two pointers. Example: (0, 0) and (30, 40) give 50.
     */
    public static float getPointerDistance(MotionEvent e) {
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees, from -180 to 180 as atan2 returns it, of the line from pointer 0 to
     * pointer 1 after both are mapped toward screen space. Pointer 1 directly below pointer 0
     * gives 90.
     */
    public final float getPointerAngle(MotionEvent point) {
        Point first = new Point();
        Point second = new Point();
        computePointerPosition(point, 0, first);
        computePointerPosition(point, 1, second);
        double r1 = Math.toDegrees(Math.atan2(second.y - first.y, second.x - first.x));
        return (float)r1;
    }

    public static void resetCurrentTouchView() {
        EditableView.currentTouchView = null;
    }

    public float getAngle() {
        return angle;
    }

    public int getItemHeight() {
        // Returns the explicit height, or the laid-out height while the -1 sentinel is set.
        return itemHeight == -1 ? getHeight() : itemHeight;
    }

    public int getItemWidth() {
        return itemWidth == -1 ? getWidth() : itemWidth;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isInTouch() {
        // True when this view owns the current touch, or when the owner forwards its events here
        // as its delegate.
        return EditableView.currentTouchView == null ? false : (EditableView.currentTouchView == this || EditableView.currentTouchView.delegateView == this);
    }

    public boolean isSupportRollback() {
        return supportRollback;
    }

    /**
     * Ignored entirely when dragging is disabled. dx and dy are measured from downPoint. Before a
     * drag starts they are the total offset from touch down, and after that handleMultiTouchMove
     * advances downPoint so they become per-step deltas.
     */
    public void onGestureMove(MotionEvent event) {
        if(!dragEnabled) return;
        lastEvent = event;

        computeTouchPoint(event, currentPosition);

        // downPoint is non-null here, because onGestureStart or onTouchEvent sets it before any
        // move is routed.
        int dx = currentPosition.x - downPoint.x;
        int dy = currentPosition.y - downPoint.y;

        // This hook sees every move, including those before a drag starts.
        onPositionChanged(dx, dy);

        if(moveType == DragMode.Drag) {
            if(!dragging) {
                double displacement = Math.sqrt(dy * dy + dx * dx);
                // Example with a threshold of 20: dx = 12 and dy = 16 give a displacement of
                // exactly 20, which is not greater, so the drag does not start yet.
                if(displacement > draggingThreshold) {
                    updateDragState(event.getEventTime(), true);
                }
            }

            if(dragging) {
                handleMultiTouchMove(currentPosition.x, currentPosition.y, dx, dy, event);
            }
        } else if(moveType == DragMode.LongClickDrag) {
            if(dragging) {
                handleMultiTouchMove(currentPosition.x, currentPosition.y, dx, dy, event);
            } else if(longClickTimer == null) {
                downPoint.set(currentPosition.x, currentPosition.y);
                fireEditableViewUpdated(dx, dy, event);
            } else {
                double displacement = Math.sqrt(dy * dy + dx * dx);
                // The timer is cancelled here while the field keeps its reference, so later moves
                // keep coming to this branch.
                if(displacement > longClickSlop) {
                    if(longClickTimer != null) {
                        longClickTimer.cancel();
                    }
                }
            }

        }
    }

    /**
     * The first two-pointer event captures the base size, angle, finger distance and finger angle.
     * Later two-pointer events scale and rotate relative to those bases. Single-pointer events
     * move the item. Every accepted move advances downPoint and lastMoveTime and notifies the
     * listener.
     */
    public final void handleMultiTouchMove(int x, int y, int dx, int dy, MotionEvent event) {
        boolean multiTouch = supportPinch && event.getPointerCount() == 2;
        if(multiTouch) {
            if(!gestureActive) {
                this.gestureActive = true;
                baseWidth = getItemWidth();
                baseHeight = getItemHeight();
                baseAngle = getAngle();
                baseDistance = getPointerDistance(event);
                baseRotation = getPointerAngle(event);
                // Resetting downPoint to the midpoint stops the jump from the single-finger point
                // from counting as a step.
                downPoint.set(x, y);
            } else {
                if(supportScale) {
                    // Width changes pixel for pixel with the change in finger distance, and height
                    // follows the base aspect ratio. Example: base 200x100, base distance 150,
                    // current distance 190 give width 240 and height (int)(240 / 200 * 100 + 0.3)
                    // = 120.
                    float width = getPointerDistance(event) - baseDistance + baseWidth;
                    if(width < minItemWidth) width = minItemWidth;
                    float height = (int)(width / baseWidth * baseHeight + 0.3f);
                    // A height below the minimum sets height to the minimum and derives width from
                    // it, keeping the aspect ratio.
                    if(height < minItemHeight) {
                        width = (int)(minItemHeight / (float)baseHeight * baseWidth + 0.3f);
                        height = minItemHeight;
                    }

                    // the dependent side is recomputed whenever a maximum is set, clamped or not
                    if(maxItemWidth != 0) {
                        if(width > maxItemWidth) width = maxItemWidth;
                        height = (int)(width / baseWidth * baseHeight + 0.3f);
                    }

                    // Applied after the width cap, so when both maxima bind, the height limit
                    // decides the final size.
                    if(maxItemHeight != 0) {
                        if(height > maxItemHeight) height = maxItemHeight;
                        width = (int)(height / baseHeight * baseWidth + 0.3f);
                    }

                    setItemSize((int)width, (int)height, true);
                }

                if(supportRotate) {
                    // Rotation is the change in finger angle since the pinch began, truncated to
                    // whole degrees.
                    int degree = (int)(getPointerAngle(event) - baseRotation);
                    setAngle(baseAngle + degree, true);
                }
            }

        } else {
            // Going from two pointers back to one ends and restarts the gesture. The single-finger
            // drag then measures from a fresh down point and center, and dragging is reset to
            // false through updateDragState.
            if(gestureActive) {
                onGestureEnd(event);
                onGestureStart(event);
            }
        }

        // Runs only with a positive threshold and a recorded previous move time.
        if(!speedCheckSkipped && draggingThreshold > 0 && lastMoveTime != 0) {
            long diff = event.getEventTime() - lastMoveTime;
            float e = (float) Math.sqrt(dx *dx + dy * dy);
            // Speed in pixels per second. When both events share a timestamp, the raw distance is
            // used.
            float dragSpeed = diff != 0 ? 1000 * e / diff : e;

            // The weight falls linearly from 1 at no delay to 0 at TAP_DRAG_LOCK_TIME or more. A
            // 100 ms gap gives 400 / 500 = 0.8.
            float weight = Math.max(0L, TAP_DRAG_LOCK_TIME - diff) / (float) TAP_DRAG_LOCK_TIME;
            // The new speed comes from the instantaneous drag speed and the previous speed scaled
            // by the weight.
            speed = MiscHelpers.scaledDifference(1, weight, dragSpeed, speed * weight);
            if(AppLogger.canLog)
                AppLogger.writeLog(AppLogger.TAG_TOUCH, String.format("Current Speed : %.2f", speed));
            // Locks the move once speed drops to a tenth of the threshold or below; with a
            // threshold of 20 that is 2 px/s. dragging is cleared directly rather than through
            // updateDragState, so no stop-drag callback fires and the view stays put.
            if(speed <= (draggingThreshold / 10f)) {
                if(AppLogger.canLog)
                    AppLogger.writeLog(AppLogger.TAG_TOUCH, "Move locked");
                downPoint.set(x, y);
                dragging = false;
                return;
            }
        }


        // Advancing the reference point makes the next dx and dy per-step deltas.
        downPoint.set(x, y);
        lastMoveTime = event.getEventTime();

        if(!multiTouch) {
            // The center is placed from the total finger offset since touch down, not by summing
            // step deltas, so truncation errors do not build up.
            int moveX = x - touchDownPosition.x;
            int moveY = y - touchDownPosition.y;
            setPosition(initialPosition.x + moveX, initialPosition.y + moveY, true);
            addPtHistory(x, y, event.getEventTime());
        }

        // The listener is notified for pinch moves too.
        fireEditableViewUpdated(dx, dy, event);

    }

    public void setBlockIntercepting(boolean block) {
        if(block != blockIntercepting) {
            blockIntercepting = block;
            // Asks the parent chain not to intercept touches while blocking is on.
            requestDisallowInterceptTouchEvent(block);
        }
    }

    /**
     * Stores the angle and applies it as the view rotation. The recenter flag is not used.
     */
    public void setAngle(float angle, boolean recenter) {
        this.angle = angle;
        setRotation(angle);
    }

    public void setBlockTouch(boolean block) {
        blockTouch = block;
    }

    public void setDelgateEditableView(EditableView editableView) {
        delegateView = editableView;
    }

    public void setDragEnable(boolean enable) {
        this.dragEnabled = enable;
    }

    public void setDraggingThreshold(int threshold) {
        this.draggingThreshold = threshold;
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    public void setFlipped(boolean flip) {
        this.flipped = flip;
    }

    public void setForceBlockIntercept(boolean forceBlockIntercept) {
        this.forceBlockIntercept = forceBlockIntercept;
    }

    /**
     * Keeps the item centered on (posX, posY). Example: posX 300 and width 240 give translationX
     * 180. The view must already have layout params, since they are updated in place. The recenter
     * flag is not used.
     */
    public void setItemSize(int size, int height, boolean recenter){
        this.itemWidth = size;
        this.itemHeight = height;

        this.setTranslationX(posX - itemWidth / 2);
        this.setTranslationY(posY - itemHeight / 2);
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = getItemWidth();
        lp.height = getItemHeight();
        setLayoutParams(lp);
    }

    public void setMaxHeight(int height) {
        this.maxItemHeight = height;
    }

    public void setMaxWidth(int width) {
        this.maxItemWidth = width;
    }

    public void setMinHeight(int height) {
        this.minItemHeight = height;
    }

    public void setMinWidth(int width) {
        this.minItemWidth = width;
    }

    public void setMoveType(DragMode moveType) {
        this.moveType = moveType;
        // The shared long-click slop is set only once, by the first view given a move type.
        if(longClickSlop == 0) longClickSlop = DisplayUtils.PixelFromDP(30.0f);
    }

    public void setOnLayoutDragEvent(EditableViewListener layoutDragEvent) {
        this.listener = layoutDragEvent;
    }

    /**
     * Translation is the center minus half the current item size. The third argument is not used.
     */
    public void setPosition(int x, int y, boolean any){
        this.posX = x;
        this.posY = y;

        setTranslationX(posX - getItemWidth() / 2);
        setTranslationY(posY - getItemHeight() / 2);
    }

    public void setSupportDoubleTap(boolean supportDoubleTap) {
        this.supportDoubleTap = supportDoubleTap;
    }

    public void setSupportPinch(boolean supportPinch) {
        this.supportPinch = supportPinch;
    }

    public void setSupportRollback(boolean supportRollback) {
        this.supportRollback = supportRollback;
    }

    public void setSupportRotate(boolean supportRotate) {
        this.supportRotate = supportRotate;
    }

    public void setSupportScale(boolean supportScale) {
        this.supportScale = supportScale;
    }

    /**
     * Returns false here, so touches are handled only in edit mode unless a subclass overrides
     * this.
     */
    public boolean supportTouch() {
        return false;
    }

    /**
     * Blocks further touches, ends any gesture using wall-clock time and releases ownership of the
     * touch.
     */
    public void deactivate() {
        blockTouch = true;
        cancelGesture(null);
        EditableView.currentTouchView = null;
    }

    public void fireEditableViewUpdated(int stepMove, int displacement, MotionEvent point) {
        if(listener != null)
            listener.onEditableViewUpdated(this, stepMove, displacement, point);
    }

    /**
     * Captures the starting center and the touch point, then tells the listener about the touch
     * down. Then either a long-click timer starts (LongClickDrag) or, in Drag mode with no
     * threshold, dragging starts at once.
     */
    public void onGestureStart(MotionEvent point) {
        if(forceBlockIntercept ) {
            setBlockIntercepting(true);
        } else {
            setBlockIntercepting(false);
        }
        rollbackTriggered = false;
        // downPoint must be allocated before computeTouchPoint writes into it.
        downPoint = new Point();

        initialPosition.set(posX, posY);
        computeTouchPoint(point, downPoint);

        int x = downPoint.x;
        int y = downPoint.y;
        touchDownPosition.set(x, y);

        if(listener != null) listener.onEditableViewTouchDown(this);
        // Ends any drag left over from an earlier gesture, firing the stop callback if one was
        // active.
        updateDragState(point.getEventTime(), false);

        if(moveType == DragMode.LongClickDrag) {
            if(longClickTimer != null) longClickTimer.cancel();
            // Replaces any pending long-click timer. An EditableResetCommandListener bound to this
            // view receives its result.
            longClickTimer = new DelayedCommand(LONGCLICK_TIME);
            longClickTimer.setOnCommandResult(new EditableResetCommandListener(this));
            longClickTimer.execute();

        } else if(moveType == DragMode.Drag && draggingThreshold == 0) {
            updateDragState(point.getEventTime(), true);
        }

    }

    /**
     * A release farther than the tap slop from downPoint cancels the gesture instead, with no tap
     * or rollback. During a drag downPoint tracks the last step, so this compares the release with
     * the last processed move.
     */
    public void onGestureEnd(MotionEvent event) {
        if(tapSlopSquared == 0)
            tapSlopSquared = DisplayUtils.PixelFromDP(30.0f) * DisplayUtils.PixelFromDP(30.0f);

        Point curPoint = new Point();
        computeTouchPoint(event, curPoint);

        float dx = Math.abs(curPoint.x - downPoint.x);
        float dy = Math.abs(curPoint.y - downPoint.y);

        // Squared distance, compared against the squared slop. Example: dx 3 and dy 4 give 25.
        double displacement = dx * dx + dy * dy;
        if(displacement > tapSlopSquared) {
            cancelGesture(event);
            return;
        }

        setBlockIntercepting(false);
        downPoint = null;
        boolean rollback = false;
        rollbackTriggered = false;
        // Without a drag the release counts as a tap. With double tap off it reports a tap at
        // once. With double tap on, the first tap starts a DOUBLECLICK_TIME timer handled by
        // EditableViewTapHandler, and a tap while that timer is pending reports a double tap.
        if(!dragging) {
            if(!supportDoubleTap) {
                if(listener != null) listener.onEditableViewTap(this, lastEvent);

            } else if(supportDoubleTap && doubleTapTimer == null) {
                if(doubleTapTimer != null) {
                    doubleTapTimer.cancel();
                    doubleTapTimer = null;
                }

                doubleTapTimer = new DelayedCommand(DOUBLECLICK_TIME);
                doubleTapTimer.setOnCommandResult(new EditableViewTapHandler(this));
                doubleTapTimer.execute();
            } else {    // DoubleTap
                if(doubleTapTimer != null) {
                    doubleTapTimer.cancel();
                    doubleTapTimer = null;
                }
                if(listener != null) listener.onEditableViewDoubleTap(this, lastEvent);

            }
        } else if(supportRollback) {    // 복귀조작처리
            // Example: first history sample at 1000 ms and release at 1150 ms give 150, which is
            // under TAP_DRAG_SKIP_TIME, so the center returns to initialPosition.
            long divTime = event.getEventTime() - (pointHistory != null ? pointHistory.time : 0);
            if(pointHistory != null && divTime < TAP_DRAG_SKIP_TIME) {
                setPosition(initialPosition.x, initialPosition.y, true);
                rollback = true;
                if(AppLogger.canLog)
                    AppLogger.writeLog(AppLogger.TAG_TOUCH, String.format("rollbackHistory - DiffTime : %d, x : %d, y : %d", divTime, initialPosition.x, initialPosition.y));
            }
            // Records whether this release snapped the item back to where it started.
            this.rollbackTriggered = rollback;
        }

        updateDragState(event.getEventTime(), false);
        gestureActive = false;
        pointHistory = null;
    }

    public void onPositionChanged(int dx, int dy) {

    }

    /**
     * Sets an explicit item size and writes it to the layout params. This casts them to
     * FrameLayout.LayoutParams, so the parent must supply that type. The translation is then
     * reapplied so the center stays at (posX, posY).
     */
    public void updateInitialItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
        setPosition(posX, posY, false);
        if(listener != null) listener.onEditableViewInitialSizeChanged(this, width, height);
    }

    /**
     * Acts only when the state actually changes, so repeated calls fire no extra callbacks.
     * Seeding speed with the threshold on drag start keeps the speed lock from firing on the first
     * move.
     */
    public final void updateDragState(long time, boolean dragging) {
        if(this.dragging != dragging) {
            this.dragging = dragging;
            if(dragging) {
                if(draggingThreshold > 0) {
                    speed = draggingThreshold;
                    lastMoveTime = time;
                }
            }

            if(listener != null) {
                if(dragging) {
                    listener.onEditableViewStartDrag(this);
                } else {
                    listener.onEditableViewStopDrag(this);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dropping the listener and both timers means no callbacks reach a detached view.
        // longClickTimer is cancelled but keeps its reference.
        listener = null;
        setBlockIntercepting(false);
        if(doubleTapTimer != null) {
            doubleTapTimer.cancel();
            doubleTapTimer = null;
        }

        if(longClickTimer == null) return;
        longClickTimer.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int act = ev.getAction() & MotionEvent.ACTION_MASK;

        // Delegate mode: a down makes this view the owner and blocks parent interception. If the
        // delegate declines an event, ownership and the block are released.
        if(delegateView != null) {
            if(act == MotionEvent.ACTION_DOWN) {
                EditableView.currentTouchView = this;
                setBlockIntercepting(true);
            }
            if(!delegateView.onTouchEvent(ev)) {
                EditableView.currentTouchView = null;
                setBlockIntercepting(false);
                return false;
            }

            return true;
        }

        // Outside edit mode, and without supportTouch, touches get the default FrameLayout
        // handling.
        if(blockTouch || !(editMode || supportTouch()))
            return super.onTouchEvent(ev);
        // Seeds downPoint from this event when no gesture has set it, so every routed action finds
        // a reference point.
        if(downPoint == null)
            computeTouchPoint(ev, downPoint = new Point());
        if(act != MotionEvent.ACTION_DOWN && downPoint == null)
            return super.onTouchEvent(ev);

        switch(act) {
            case MotionEvent.ACTION_DOWN:
                // In edit mode an existing owner keeps the gesture. Outside edit mode each new
                // down takes ownership.
                if(EditableView.currentTouchView == null || !editMode)
                    EditableView.currentTouchView = this;
                if(isInTouch()) {
                    onGestureStart(ev);
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(isInTouch()) {
                    onGestureMove(ev);
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel and up both clear ownership and return false once handled.
                if(isInTouch()) {
                    cancelGesture(ev);
                    EditableView.currentTouchView = null;
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
                if(isInTouch()) {
                    onGestureEnd(ev);
                    EditableView.currentTouchView = null;
                    return false;
                }
                break;
        }

        // Owning the touch decides whether any unhandled action is consumed.
        return isInTouch();
    }

    /**
     * Stores only the event time. The coordinates passed in are not kept.
     */
    public class TouchSample {
        public final long time;

        public TouchSample(int x, int y, long time) {
            this.time = time;
        }
    }
}
