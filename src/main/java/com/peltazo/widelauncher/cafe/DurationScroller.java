/*
 * Scroller that makes every scroll last one fixed duration chosen at construction, or 1000
 * milliseconds when none is given.
 */
package com.peltazo.widelauncher.cafe;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    public final int duration;

    public DurationScroller(final Context context) {
        super(context);
        duration = 1000;
    }
    public DurationScroller(final Context context, final int duration) {
        super(context);
        this.duration = duration;
    }

    public DurationScroller(final Context context, final Interpolator interpolator,
                            final int duration) {
        super(context, interpolator);
        this.duration = duration;
    }

    public DurationScroller(final Context context, final Interpolator interpolator,
                            final boolean flywheel, final int duration) {
        super(context, interpolator, flywheel);
        this.duration = duration;
    }

    /**
     * Routes the four-argument call to the parent's five-argument version with the fixed duration,
     * instead of the platform default.
     */
    @Override
    public void startScroll(final int startX, final int startY, final int dx, final int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
