/*
 * Eases out with 1 + (t - 1)^5, so motion starts fast and slows toward 1; for example, t = 0.5
 * gives 0.96875.
 */
package widget.pager;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        float t2 = t - 1.0f;
        float f2 = t2 * t2 * t2;
        return (f2 * t2 * t2) + 1.0f;
    }
}
