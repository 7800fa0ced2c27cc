/*
 * Adds home-screen gesture detection on top of the pager without consuming any touches. A DOWN
 * starts a 400 ms long-tap timer, which is cancelled by moving past touchSlop, by lifting, by
 * CANCEL, or by an EVTID_STOP_CHECK_TOUCH_EVENT event. Each UP either starts a 400 ms double-tap
 * window or, if that window's timer is still pending, runs the configured double-tap action. Size
 * changes are passed on through a zero-delay DelayedCommand. The observer is registered on attach
 * and unregistered on detach, and detaching also cancels all timers.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.AppPrefs;
import app.launcher.GestureType;
import app.launcher.LauncherHelper;
import app.launcher.ui.HomeLongTapCommandListener;
import app.launcher.ui.PagerResetCommandListener;
import app.launcher.ui.ViewSizeChangeHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.EventObserver;

public class TileModeViewPager extends HackyViewPager implements EventObserver {

    public DelayedCommand sizeTimer;
    public DelayedCommand downTimer;
    public DelayedCommand doubleTapTimer;

    public boolean touching;
    public float downRawX;
    public float downRawY;
    /**
     * Movement threshold in pixels, 20 dp; at density 2.0 this is 40 px.
     */
    public final float touchSlop;
    public int mode;

    public TileModeViewPager(Context context) {
        super(context);
        touchSlop = 20.0f * context.getResources().getDisplayMetrics().density;
    }

    public TileModeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 20.0f * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                touching = true;

                // Replaces any timer left over from an earlier gesture, so only one long-tap timer
                // can be pending.
                if (downTimer != null) { downTimer.cancel(); downTimer = null; }
                downTimer = new DelayedCommand(400);
                // The listener runs only if the 400 ms pass with no cancellation.
                downTimer.setOnCommandResult(new HomeLongTapCommandListener(this));
                downTimer.execute();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (touching) {
                    float touchY = ev.getRawY();
                    float touchX = ev.getRawX();
                    float dx = touchX - downRawX, dy = touchY - downRawY;
                    // Compares squared distances, so no square root is needed; with a 40 px slop,
                    // dx=30 and dy=30 give 1800 >= 1600 and cancel the timers.
                    if (dx * dx + dy * dy >= touchSlop * touchSlop) {
                        cancelTimers();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (touching) {
                    // Lifting before 400 ms means no long tap.
                    if (downTimer != null) { downTimer.cancel(); downTimer = null; }

                    // A pending double-tap timer means an earlier UP happened within the last 400
                    // ms, so this UP completes a double tap.
                    if (doubleTapTimer != null) {
                        // Clearing the timers makes a third tap start a fresh sequence.
                        cancelTimers();
                        String command = AppPrefs.getInstance().getHomeTouchAction(GestureType.DoubleTap);
                        // A null command means no double-tap action is configured, so there is
                        // neither a vibration nor a dispatch.
                        if (command != null) {
                            LauncherHelper.uiVibration();
                            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, command);
                        }
                    } else {
                        if (doubleTapTimer != null) { doubleTapTimer.cancel(); doubleTapTimer = null; }
                        // Opens the window in which a second UP counts as a double tap.
                        doubleTapTimer = new DelayedCommand(400);
                        doubleTapTimer.setOnCommandResult(new PagerResetCommandListener(this));
                        doubleTapTimer.execute();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelTimers();
                break;
        }

        // Every event still goes to the pager, so paging and the children behave as normal.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_STOP_CHECK_TOUCH_EVENT, this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_STOP_CHECK_TOUCH_EVENT, this);
        // Stops pending timers from firing for a view that is no longer attached.
        cancelTimers();
        if (sizeTimer == null) return;
        sizeTimer.cancel();
        sizeTimer = null;
    }

    @Override
    public void onEventDispatched(int eventCode, Object params) {
        switch (eventCode) {
            case LauncherHelper.EVTID_STOP_CHECK_TOUCH_EVENT:
                cancelTimers();
                break;
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height is not reported.
        if (w == 0 || h == 0) return;
        postSizeChange(w, h);
    }

    public final void postSizeChange(int w, int h) {
        if (sizeTimer != null) { sizeTimer.cancel(); sizeTimer = null; }
        sizeTimer = new DelayedCommand(0);
        // Width and height are packed into the tag
        sizeTimer.setTag((w << 16) | h);
        sizeTimer.setOnCommandResult(new ViewSizeChangeHandler(this));
        sizeTimer.execute();
    }

    public final void cancelTimers() {
        // With touching false, MOVE and UP are ignored until the next DOWN.
        touching = false;
        if (downTimer != null) { downTimer.cancel(); downTimer= null; }
        if (doubleTapTimer == null) return;
        doubleTapTimer.cancel();
        doubleTapTimer = null;
    }
}
