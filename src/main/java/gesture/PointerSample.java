/*
 * One motion event's pointer positions, indexed by pointer index.
 */
package gesture;

import android.graphics.PointF;

public final class PointerSample {
    public PointF[] points;
}
