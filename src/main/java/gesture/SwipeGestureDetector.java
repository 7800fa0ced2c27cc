/*
 * Turns a stream of MotionEvents into swipe and pinch gestures. relayMotionEvent records one
 * PointerSample per down and move event, and on release it classifies the recorded path.
 * One-finger paths go through the four checkFling methods. Paths that ever had two or more
 * pointers are tried first as a pinch, then as a two-finger fling on the pointer midpoints. A
 * recognised gesture is reported to the listener unless ignoreOnce is set, and it sets
 * interceptTouch, which callers read through needInterceptTouch.
 */
package gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.ui.AppLogger;

import java.util.ArrayList;

public class SwipeGestureDetector {
    /**
     * Screen density from the display metrics; every distance threshold is a multiple of it, e.g.
     * 20 * density is 60 px at density 3.
     */
    public final float density;
    /**
     * Together with verticalEnabled, this decides which fling checks run on release; pinches are
     * detected whatever these are set to.
     */
    public final boolean horizontalEnabled;
    /**
     * Move, up and cancel are only analysed while this is non-null and its canCheckGesture returns
     * true; down events are recorded regardless.
     */
    public GestureListener listener;
    public final boolean verticalEnabled;
    /**
     * Set when a gesture is recognised on release, and cleared on the next down event.
     */
    public boolean interceptTouch = false;
    /**
     * Stored and logged here; relayMotionEvent does not read it, and callers get it through
     * isChildIntercepted.
     */
    public boolean childIntercepted = false;
    /**
     * Suppresses listener callbacks for the current touch sequence while detection still sets
     * interceptTouch; reset to false on each down event.
     */
    public boolean ignoreOnce = false;
    /**
     * PointerSamples of the current touch sequence in event order; cleared on down, on cancel and
     * after a release is analysed.
     */
    public final ArrayList samples = new ArrayList();

    public SwipeGestureDetector(Context context, boolean horizontal, boolean vertical) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.horizontalEnabled = horizontal;
        this.verticalEnabled = vertical;
    }

    /**
     * Must receive every event of a sequence in order, starting with the down, because the down
     * discards old samples and the release analyses everything recorded since.
     */
    public void relayMotionEvent(MotionEvent e) {
        // Masking with 255 keeps only the action code and drops the pointer index bits, so 0 is
        // down, 1 up, 2 move and 3 cancel; other codes, such as a secondary pointer going down or
        // up, are ignored.
        int action = e.getAction() & 255;
        ArrayList arrayList = this.samples;
        // A down starts a new sequence: the flags are reset and the first sample is recorded
        // before the listener is consulted.
        if (action == 0) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_TOUCH, "ActionDown : " + e.getPointerCount());
            }
            this.ignoreOnce = false;
            this.interceptTouch = false;
            arrayList.clear();
            arrayList.add(samplePointers(e));
            return;
        }
        GestureListener listener = this.listener;
        // Without a listener willing to check, move, up and cancel are dropped, and the samples
        // stay until the next down.
        if (listener != null && listener.canCheckGesture()) {
            if (action != 1) {
                if (action == 2) {
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_TOUCH, "ActionMove : " + e.getPointerCount());
                    }
                    arrayList.add(samplePointers(e));
                    return;
                }
                if (action != 3) {
                    return;
                }
                if (AppLogger.canLog) {
                    AppLogger.writeLog(AppLogger.TAG_TOUCH, "ActionCancel : " + e.getPointerCount());
                }
                // A cancel discards the sequence, so nothing is reported.
                arrayList.clear();
                return;
            }
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_TOUCH, "ActionUp : " + e.getPointerCount());
            }
            // The list can be empty here after a cancel; in that case nothing is analysed.
            if (arrayList.size() != 0) {
                int s1 = arrayList.size();
                boolean multiTouch = false;
                // A single multi-pointer sample anywhere in the sequence makes the whole gesture
                // multi-touch, so the single-finger checks are skipped.
                for (int i1 = 0; i1 < s1; i1++) {
                    if (((PointerSample) arrayList.get(i1)).points.length > 1) {
                        multiTouch = true;
                        break;
                    }
                }
                boolean detected = false;
                if (multiTouch) {
                    // Pinch: follow the distance between the first two pointers over the samples
                    Double prevDistance = null;
                    int distanceCount = 0;
                    double totalDistance = 0.0d;
                    double lastX = 0.0d;
                    double firstX = 0.0d;
                    double lastY = 0.0d;
                    double firstY = 0.0d;
                    double smallerDistance = 0.0d;
                    double largerDistance = 0.0d;
                    int s2 = arrayList.size();
                    // Samples with one pointer are skipped. For each of the others, the spread of
                    // pointers 0 and 1 is compared with the previous such sample: growth is summed
                    // into largerDistance, shrinkage into smallerDistance and the net change into
                    // totalDistance.
                    for (int i2 = 0; i2 < s2; i2++) {
                        PointerSample sample = (PointerSample) arrayList.get(i2);
                        if (sample.points.length == 1) {
                            continue;
                        }
                        PointF right = sample.points[0];
                        PointF left = sample.points[1];
                        float deltaX = right.x - left.x;
                        float deltaY = right.y - left.y;
                        double length = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
                        double avg_x = (right.x + left.x) / 2.0f;
                        double avg_y = (right.y + left.y) / 2.0f;
                        if (prevDistance != null) {
                            double diff = length - prevDistance;
                            distanceCount++;
                            if (diff >= 0.0d) {
                                largerDistance += diff;
                            } else {
                                smallerDistance -= diff;
                            }
                            totalDistance += diff;
                            lastY = avg_y;
                            lastX = avg_x;
                        } else {
                            // The first two-pointer sample only sets the reference distance and
                            // the starting midpoint.
                            firstY = avg_y;
                            firstX = avg_x;
                        }
                        prevDistance = length;
                    }
                    // A pinch needs at least 5 distance changes, which means 6 two-pointer
                    // samples, and a net change of at least 20 * density pixels in either
                    // direction.
                    if (distanceCount >= 5 && totalDistance != 0.0d
                            && !(Math.abs(totalDistance) < 20.0f * this.density)) {
                        double moveX = lastX - firstX;
                        double moveY = lastY - firstY;
                        // The center between the fingers must stay nearly in place
                        if (!(Math.sqrt(moveY * moveY + moveX * moveX) > this.density * 50.0f)) {
                            // The net change must be at least 90% of all movement in its own
                            // direction. E.g. at density 2, 100 px of spreading and 5 px of
                            // shrinking give a net of 95 ≥ 90 and a PinchOut, while 15 px of
                            // shrinking gives 85 < 90 and no pinch.
                            if (totalDistance > 0.0d) {
                                if (!(totalDistance < largerDistance * 0.9d)) {
                                    if (AppLogger.canLog) {
                                        AppLogger.writeLog(AppLogger.TAG_TOUCH, "pinchOut");
                                    }
                                    if (!this.ignoreOnce && this.listener != null) {
                                        this.listener.onCheckedGestured(this, GestureType.PinchOut);
                                    }
                                    detected = true;
                                }
                            } else if (!(-totalDistance < smallerDistance * 0.9d)) {
                                if (AppLogger.canLog) {
                                    AppLogger.writeLog(AppLogger.TAG_TOUCH, "pinchIn");
                                }
                                if (!this.ignoreOnce && this.listener != null) {
                                    this.listener.onCheckedGestured(this, GestureType.PinchIn);
                                }
                                detected = true;
                            }
                        }
                    }
                    // When no pinch was found, each multi-pointer sample is reduced to the
                    // midpoint of its first two pointers, and the fling checks run on that path,
                    // reporting the 2 variants.
                    if (!detected) {
                        // Two-finger fling: use the midpoint of the first two pointers
                        ArrayList arrayList2 = new ArrayList();
                        int s3 = arrayList.size();
                        for (int i7 = 0; i7 < s3; i7++) {
                            PointerSample sample3 = (PointerSample) arrayList.get(i7);
                            if (sample3.points.length != 1) {
                                PointerSample s = new PointerSample();
                                s.points = new PointF[1];
                                PointF[] p = sample3.points;
                                PointF p0 = p[0];
                                PointF p1 = p[1];
                                s.points[0] = new PointF((p0.x + p1.x) / 2.0f, (p0.y + p1.y) / 2.0f);
                                arrayList2.add(s);
                            }
                        }
                        // At least 5 midpoint samples are required. Left, right, up and down are
                        // tried in that order, and short-circuiting means at most one fling is
                        // reported.
                        detected = arrayList2.size() >= 5
                                && ((this.horizontalEnabled && (checkFlingLeft(arrayList2, true) || checkFlingRight(arrayList2, true)))
                                || (this.verticalEnabled && (checkFlingUp(arrayList2, true) || checkFlingDown(arrayList2, true))));
                    }
                } else {
                    // Single-finger path: the same left, right, up, down order applies, stopping
                    // at the first match.
                    detected = (this.horizontalEnabled && (checkFlingLeft(arrayList, false) || checkFlingRight(arrayList, false)))
                            || (this.verticalEnabled && (checkFlingUp(arrayList, false) || checkFlingDown(arrayList, false)));
                }
                if (detected) {
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_TOUCH, "needInterceptTouch = true");
                    }
                    // Set even when ignoreOnce suppressed the callback.
                    this.interceptTouch = true;
                }
            }
            // Cleared after every release handled here, whether or not a gesture was found.
            arrayList.clear();
        }
    }

    public GestureListener getListener() {
        return this.listener;
    }

    public boolean isChildIntercepted() {
        return this.childIntercepted;
    }

    public boolean needInterceptTouch() {
        return this.interceptTouch;
    }

    public void setChildIntercepted(boolean childIntercepted) {
        this.childIntercepted = childIntercepted;
        if (childIntercepted) {
            if (AppLogger.canLog) {
                AppLogger.writeLog(AppLogger.TAG_TOUCH, "child intercepted");
            }
        }
    }

    /**
     * Only affects callbacks until the next down event, which resets it to false.
     */
    public void setIgnoreOnce(boolean ignoreOnce) {
        this.ignoreOnce = ignoreOnce;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Captures every pointer of the event; coordinates are cast to int, so fractional pixels are
     * dropped before being stored.
     */
    public static PointerSample samplePointers(MotionEvent e) {
        int s = e.getPointerCount();
        PointerSample sample = new PointerSample();
        e.getEventTime();
        sample.points = new PointF[s];
        for (int i = 0; i < s; i++) {
            sample.points[i] = new PointF((int) e.getX(i), (int) e.getY(i));
        }
        return sample;
    }

    /**
     * Uses the first pointer's path. An up fling needs at least 20 * density of upward travel, at
     * most that much downward travel, and neither horizontal total larger than the upward one.
     * E.g. at density 3 (60 px), up 200, down 10, left 30 and right 50 give a FlingUp.
     */
    public final boolean checkFlingUp(ArrayList samples, boolean multitouch) {
        float left = totalLeftward(samples);
        float right = totalRightward(samples);
        float up = totalUpward(samples);
        float down = totalDownward(samples);
        float threshold = 20 * this.density;
        if (down > threshold || up < threshold || Math.max(left, right) > up) {
            return false;
        }
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_TOUCH, multitouch ? "FlingUp2" : "FlingUp");
        }
        if (!this.ignoreOnce && this.listener != null) {
            this.listener.onCheckedGestured(this, multitouch ? GestureType.FlingUp2 : GestureType.FlingUp);
        }
        return true;
    }

    /**
     * Mirror of checkFlingUp: downward travel must reach the threshold, upward travel must stay
     * within it, and the downward total must exceed neither horizontal total.
     */
    public final boolean checkFlingDown(ArrayList samples, boolean multitouch) {
        float left = totalLeftward(samples);
        float right = totalRightward(samples);
        float up = totalUpward(samples);
        float down = totalDownward(samples);
        float threshold = 20 * this.density;
        if (down < threshold || up > threshold || Math.max(left, right) > down) {
            return false;
        }
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_TOUCH, multitouch ? "FlingDown2" : "FlingDown");
        }
        if (!this.ignoreOnce && this.listener != null) {
            this.listener.onCheckedGestured(this, multitouch ? GestureType.FlingDown2 : GestureType.FlingDown);
        }
        return true;
    }

    /**
     * Leftward form of the same test, with the vertical totals as the cross-axis limit.
     */
    public final boolean checkFlingLeft(ArrayList samples, boolean multitouch) {
        float left = totalLeftward(samples);
        float right = totalRightward(samples);
        float up = totalUpward(samples);
        float down = totalDownward(samples);
        float threshold = 20 * this.density;
        if (right > threshold || left < threshold || Math.max(up, down) > left) {
            return false;
        }
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_TOUCH, multitouch ? "FlingLeft2" : "FlingLeft");
        }
        if (!this.ignoreOnce && this.listener != null) {
            this.listener.onCheckedGestured(this, multitouch ? GestureType.FlingLeft2 : GestureType.FlingLeft);
        }
        return true;
    }

    /**
     * Rightward form; the listener is notified only when the test passes and ignoreOnce is clear.
     */
    public final boolean checkFlingRight(ArrayList samples, boolean multitouch) {
        float left = totalLeftward(samples);
        float right = totalRightward(samples);
        float up = totalUpward(samples);
        float down = totalDownward(samples);
        float threshold = 20 * this.density;
        if (right < threshold || left > threshold || Math.max(up, down) > right) {
            return false;
        }
        if (AppLogger.canLog) {
            AppLogger.writeLog(AppLogger.TAG_TOUCH, multitouch ? "FlingRight2" : "FlingRight");
        }
        if (!this.ignoreOnce && this.listener != null) {
            this.listener.onCheckedGestured(this, multitouch ? GestureType.FlingRight2 : GestureType.FlingRight);
        }
        return true;
    }

    /**
     * Sums every step in which the first pointer's y fell between consecutive samples, which is
     * upward on screen because y grows downward. Back-and-forth motion counts toward both the up
     * and down totals rather than cancelling out. Samples without points are skipped, and an empty
     * list gives 0.
     */
    public static float totalUpward(ArrayList samples) {
        PointF prevFirst = null;
        float result = 0.0f;
        int s = samples.size();
        for (int i = 0; i < s; i++) {
            PointerSample sample = (PointerSample) samples.get(i);
            if (sample.points.length >= 1) {
                PointF first = sample.points[0];
                if (prevFirst != null && first.y < prevFirst.y) {
                    result += prevFirst.y - first.y;
                }
                prevFirst = first;
            }
        }
        return result;
    }

    /**
     * Same accumulation for rising y.
     */
    public static float totalDownward(ArrayList samples) {
        PointF prevFirst = null;
        float result = 0.0f;
        int s = samples.size();
        for (int i = 0; i < s; i++) {
            PointerSample sample = (PointerSample) samples.get(i);
            if (sample.points.length >= 1) {
                PointF first = sample.points[0];
                if (prevFirst != null && first.y > prevFirst.y) {
                    result += first.y - prevFirst.y;
                }
                prevFirst = first;
            }
        }
        return result;
    }

    /**
     * Sums the steps in which the first pointer's x decreased.
     */
    public static float totalLeftward(ArrayList samples) {
        PointF prevFirst = null;
        float result = 0.0f;
        int s = samples.size();
        for (int i = 0; i < s; i++) {
            PointerSample sample = (PointerSample) samples.get(i);
            if (sample.points.length >= 1) {
                PointF first = sample.points[0];
                if (prevFirst != null && first.x < prevFirst.x) {
                    result += prevFirst.x - first.x;
                }
                prevFirst = first;
            }
        }
        return result;
    }

    /**
     * Sums the steps in which the first pointer's x increased.
     */
    public static float totalRightward(ArrayList samples) {
        PointF prevFirst = null;
        float result = 0.0f;
        int s = samples.size();
        for (int i = 0; i < s; i++) {
            PointerSample sample = (PointerSample) samples.get(i);
            if (sample.points.length >= 1) {
                PointF first = sample.points[0];
                if (prevFirst != null && first.x > prevFirst.x) {
                    result += first.x - prevFirst.x;
                }
                prevFirst = first;
            }
        }
        return result;
    }
}
