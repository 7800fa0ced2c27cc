/*
 * A frame layout that the user can drag vertically by changing its translationY, while still
 * passing touches to its children first. Each gesture starts in None. After a DOWN below the top
 * strip it enters Checking, where horizontal travel past dragStartThreshold abandons the drag and
 * vertical travel past moveThreshold switches to Moving. Once the state is Moving,
 * onInterceptTouchEvent takes the events from the children, and handleMove sets the translation,
 * clamped between a lower limit taken from the parent's size and minTransY. interceptAllowed shows
 * whether the parent's dispatch consulted onInterceptTouchEvent.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.MoveTouchState;
import app.ui.DisplayUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TouchMoveFrameLayout extends FrameLayout {

    public float downRawX, downRawY, lastRawX, lastRawY;
    public float totalDx, totalDy;
    public float startTransY;
    /**
     * At density 2.0 these are 40 px and 60 px.
     */
    public final float dragStartThreshold, moveThreshold;
    public boolean interceptAllowed;
    public MoveTouchState touchState;
    public int minTransY;


    public TouchMoveFrameLayout(Context context) {
        super(context);
        dragStartThreshold = 20.0f * context.getResources().getDisplayMetrics().density;
        moveThreshold = 30.0f * context.getResources().getDisplayMetrics().density;
    }

    public TouchMoveFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragStartThreshold = 20.0f * context.getResources().getDisplayMetrics().density;
        moveThreshold = 30.0f * context.getResources().getDisplayMetrics().density;
    }

    public final void handleMove(MotionEvent event) {
        float touchX = event.getRawX(), touchY = event.getRawY();

        if (touchState == MoveTouchState.Checking) {
            float dx = touchX - lastRawX, dy = touchY - lastRawY;
            lastRawX = touchX;
            lastRawY = touchY;
            // Absolute deltas are summed, so jitter back and forth still counts toward the
            // thresholds.
            totalDx += Math.abs(dx);
            totalDy += Math.abs(dy);
            // The horizontal test comes first, so when both totals cross on the same event the
            // gesture is abandoned.
            if (totalDx > dragStartThreshold) {
                touchState = MoveTouchState.None;
                return;
            } else if (totalDy > moveThreshold) {
                touchState = MoveTouchState.Moving;
                // Re-anchors at the point where the drag starts, so the tile doesn't jump by the
                // distance travelled while checking.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
            }
        } else if (touchState == MoveTouchState.Moving) {
            float dy = touchY - downRawY;
            // The drag is relative to the translation captured at DOWN.
            float newPos = startTransY + dy;
            // minTransY caps the translation from above.
            if (newPos > minTransY) {
                newPos = minTransY;
            } else {
                View parent = (View) getParent();
                // The lower limit lets the layout's bottom reach the parent's top padding; with a
                // 1000 px parent, no padding and a height of 400, minPos is -600.
                float minPos = -((float) parent.getHeight() - parent.getPaddingBottom() - getHeight() - parent.getPaddingTop());
                if (newPos < minPos) newPos = minPos;
            }
            setTranslationY(newPos);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts undecided.
            touchState = MoveTouchState.None;
        }

        interceptAllowed = true;
        // onInterceptTouchEvent runs inside this call when the parent dispatch consults it, and it
        // clears interceptAllowed.
        boolean ret = super.dispatchTouchEvent(event);
        // If nothing in the tree consumed a MOVE, the layout takes the gesture over as a drag at
        // once.
        if (!ret && action == MotionEvent.ACTION_MOVE) {
            interceptAllowed = false;
            touchState = MoveTouchState.Moving;
        }

        // If interception was never consulted, for example because a child disallowed it, and no
        // drag is under way, tracking is dropped.
        if (touchState != MoveTouchState.Moving && (interceptAllowed)) {
            touchState = MoveTouchState.None;
            return ret;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touches in the top strip never start a drag
                if (event.getY() < DisplayUtils.PixelFromDP(51.7f)) {
                    return ret;
                }
                // Records the start point and clears the totals, so the checks in handleMove
                // measure from this DOWN.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                totalDx = totalDy = 0;
                touchState = MoveTouchState.Checking;
                // Captures the current offset, so the drag continues from where the layout already
                // sits.
                startTransY = getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == MoveTouchState.Checking) {
                    handleMove(event);
                }
                break;
        }

        return ret;
    }

    public int getMinTransY() {
        return minTransY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Marks that the parent's dispatch consulted interception for this event.
        interceptAllowed = false;
        // Returning true once Moving sends the children a CANCEL and routes the following events
        // to onTouchEvent.
        if (touchState == MoveTouchState.Moving) return true;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchState != MoveTouchState.None) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    // While still Checking, the event is declined here; dispatchTouchEvent runs
                    // the checks instead.
                    if (touchState == MoveTouchState.Checking) return false;

                    handleMove(event);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchState = MoveTouchState.None;
                    break;
            }
        }

        // The event is consumed only while a drag is being tracked.
        return touchState != MoveTouchState.None;
    }

    public void setMinTransY(int minTransY) {
        this.minTransY = minTransY;
    }
}
