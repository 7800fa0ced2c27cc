/*
 * Feeds touch events to a SwipeGestureDetector and takes the gesture away from its children when
 * the detector asks or a second finger lands. The interceptor must be set before the first touch
 * arrives.
 */
package com.peltazo.widelauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.AppLogger;
import gesture.SwipeGestureDetector;

public class TouchInterceptFrameLayout extends FrameLayout {

    public TouchInterceptFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean touchPending;
    public boolean intercepting;
    public SwipeGestureDetector interceptor;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each new gesture starts with no interception and no child claim.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            intercepting = false;
            interceptor.setChildIntercepted(false);
        }
        if (intercepting || !interceptor.isChildIntercepted()) {
            interceptor.relayMotionEvent(event);
            touchPending = true;
            boolean ret = super.dispatchTouchEvent(event);
            // onInterceptTouchEvent clears touchPending, so if it did not run during this dispatch
            // the gesture counts as claimed by a child and later events skip the detector.
            if (touchPending) {
                interceptor.setChildIntercepted(true);
            }
            return ret;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchPending = false;
        boolean ret = super.onInterceptTouchEvent(ev);
        if (!interceptor.isChildIntercepted()) {
            if (interceptor.needInterceptTouch() || ev.getPointerCount() >= 2) {
                if (AppLogger.canLog)
                    AppLogger.writeLog(AppLogger.TAG_TOUCH, "intercept touch");
                // Keeps dispatchTouchEvent relaying events to the detector for the rest of the
                // gesture.
                intercepting = true;
                return true;
            }
        }
        return ret;
    }

    public void setIgnoreOnce(boolean val) {
        interceptor.setIgnoreOnce(val);
    }
}
