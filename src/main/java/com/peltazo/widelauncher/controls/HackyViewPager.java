/*
 * A ViewPager that swallows failures: any Throwable from draw is dropped, and
 * IllegalArgumentException (plus IndexOutOfBoundsException in onTouchEvent) from touch handling
 * returns false. onInterceptTouchEvent also watches horizontal swipes that go past the edge: a
 * right swipe on the first page or a left swipe on the last one notifies the over-scroll listener
 * once per touch. setCurrentItem calls made before the view first gets a non-zero size are
 * recorded, and the last one is reapplied in onSizeChanged once the size is known.
 */
package com.peltazo.widelauncher.controls;

import app.launcher.ui.OverScrollListener;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.launcher.editor.OverScrollNotificationListener;

import app.ui.AppLogger;

/**
 * ViewPager that ignores errors thrown while drawing or handling touches
 * and reports horizontal over-scroll at the first and last page.
 */
public class HackyViewPager extends ViewPager {
    /**
     * -1 means no page was requested before initialization.
     */
    public int initialPage = -1;
    public boolean initialized;
    public OverScrollListener onOverScrollListener;
    public boolean overScrolling;
    public float downX;
    public float downY;
    /**
     * Minimum horizontal travel, 10dp in pixels, before an over-scroll is reported. At density 3
     * this is 30 px.
     */
    public final float edgeThreshold;

    public HackyViewPager(Context context) {
        super(context);
        edgeThreshold = context.getResources().getDisplayMetrics().density * 10;
    }

    @Override
    public void draw(Canvas canvas) {
        // Any error while drawing is dropped, and that frame goes undrawn.
        try {
            super.draw(canvas);
        } catch(Throwable e) {
        }
    }

    public OverScrollListener getOnOverScrollListener() {
        return onOverScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX = ev.getRawX();
        float currentY = ev.getRawY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Arms the over-scroll check for this touch only when a listener exists.
                overScrolling = onOverScrollListener != null;
                downX = currentX;
                downY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only moves that are more horizontal than vertical count, and only while the
                // check is still armed.
                if(overScrolling && getAdapter() != null && Math.abs(currentX - downX) > Math.abs(currentY - downY)) {
                    // Example: downX 100 with a 30 px threshold fires on page 0 once currentX
                    // passes 130. Disarming right away limits each touch to one notification.
                    if (currentX > downX + edgeThreshold && getCurrentItem() == 0) {
                        overScrolling = false;
                        // The listener is cast to OverScrollNotificationListener, so a listener of
                        // any other type makes this call throw ClassCastException.
                        if(onOverScrollListener != null) {
                            ((OverScrollNotificationListener)onOverScrollListener).onOverScroll(this, true);
                        }
                    } else if (currentX < downX - edgeThreshold && getCurrentItem() >= getAdapter().getCount() - 1) {
                        // Here the left swipe is on the last page, and the listener receives
                        // false.
                        overScrolling = false;
                        if(onOverScrollListener != null) {
                            ((OverScrollNotificationListener)onOverScrollListener).onOverScroll(this, false);
                        }
                    }
                }
        }

        // The pager's own handling runs after the over-scroll check. An IllegalArgumentException
        // from it means no interception.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs once, on the first size change with both sides positive.
        if(!initialized && w > 0 && h > 0) {
            initialized = true;
            if(AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CONTROL, "ViewPager : initialized");
            if(initialPage != -1) {
                if(AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CONTROL, "ViewPager : apply initial page - " + initialPage);
                // initialized is already true here, so this call is not recorded again as an
                // initial page.
                setCurrentItem(initialPage);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When one of these exceptions is swallowed, the event is reported as not handled.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException | IndexOutOfBoundsException ignored) {

        }

        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Until the pager is sized, each call overwrites the recorded page, so the last request
        // wins.
        if(!initialized) {
            initialPage = item;
            if(AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CONTROL, "ViewPager : setInitialPage - " + item);
        }
    }

    public void setOnOverScrollListener(OverScrollListener onOverScrollListener) {
        this.onOverScrollListener = onOverScrollListener;
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeThreshold = context.getResources().getDisplayMetrics().density * 10;
    }
}
