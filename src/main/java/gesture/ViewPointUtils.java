/*
 * Maps points between the coordinate spaces of nested Views, taking position, translation, scroll,
 * rotation and scaleX into account. convertPointForView goes from the topmost View ancestor's
 * space down into a view's local space. getParentPointForView and getRawPointForView go upward,
 * either one level at a time or all the way. rotatePoint is the shared rotate-and-scale step about
 * a centre.
 */
package gesture;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.google.android.datatransport.runtime.MiscHelpers;

public class ViewPointUtils {
    /**
     * Recurses to the topmost View ancestor first, so the point arrives in the parent's local
     * space. The view's centre in that space is then left + width/2 + translation − parent scroll.
     * The code undoes rotation and scaleX around that centre, then shifts the point so the view's
     * top-left is the origin. E.g. left 100, top 50, size 200×100 and no transforms: parent point
     * (150, 80) gives centre (200, 100) and result (50, 30).
     */
    public static void convertPointForView(View targetView, float x, float y, PointF result) {
        ViewParent vp = targetView.getParent();
        // A view without a View parent is treated as the root, and its space is the input space.
        if (vp == null || !(vp instanceof View)) {
            result.set(x, y);
            return;
        }
        View pv = (View) vp;
        convertPointForView(pv, x, y, result);
        float width = targetView.getWidth();
        float height = targetView.getHeight();
        float left = targetView.getLeft();
        float top = targetView.getTop();
        float deltaX = targetView.getTranslationX();
        float deltaY = targetView.getTranslationY();
        float scrollX = pv.getScrollX();
        float scrollY = pv.getScrollY();
        float x2 = left + (width / 2.0f) + deltaX;
        float cx = x2 - scrollX;
        float y2 = top + (height / 2.0f) + deltaY;
        float cy = y2 - scrollY;
        float rotation = targetView.getRotation();
        float scale = targetView.getScaleX();
        if (rotation != 0.0f || scale != 1.0f) {
            // A negative angle and a reciprocal scale invert the view's own transform.
            rotatePoint(result.x, result.y, cx, cy, -rotation, 1.0f / scale, result);
        }
        result.offset(-(cx - (width / 2.0f)), -(cy - (height / 2.0f)));
    }

    /**
     * Maps one level up: rotates and scales about the view's centre, then adds left plus
     * translation minus this view's own scroll.
     */
    public static void getParentPointForView(View view, float x, float y, PointF result) {
        float scale = view.getScaleX();
        float rotation = view.getRotation();
        float width = view.getWidth();
        float height = view.getHeight();
        rotatePoint(x, y, width / 2.0f, height / 2.0f, rotation, scale, result);
        float newX = result.x;
        float newY = result.y;
        float left = view.getLeft();
        float top = view.getTop();
        float deltaX = view.getTranslationX();
        float deltaY = view.getTranslationY();
        float scrollX = view.getScrollX();
        float scrollY = view.getScrollY();
        result.set(left + deltaX - scrollX + newX, top + deltaY - scrollY + newY);
    }

    public static void getRawPointForView(View view, float x, float y, PointF result) {
        ViewParent vp = view.getParent();
        // Applies this view's transform and position, then recurses with the parent until a view
        // with no View parent is reached, where the coordinates are returned unchanged.
        if (vp != null && (vp instanceof View)) {
            float scale = view.getScaleX();
            float rotation = view.getRotation();
            float width = view.getWidth();
            float height = view.getHeight();
            float newX = x;
            float newY = y;
            if (rotation != 0.0f || scale != 1.0f) {
                rotatePoint(x, y, width / 2.0f, height / 2.0f, rotation, scale, result);
                newX = result.x;
                newY = result.y;
            }
            float left = view.getLeft();
            float top = view.getTop();
            float deltaX = view.getTranslationX();
            float deltaY = view.getTranslationY();
            float scrollX = view.getScrollX();
            float scrollY = view.getScrollY();
            float x2 = left + deltaX;
            float x3 = -scrollX;
            float newX2 = x2 + x3 + newX;
            float y2 = top + deltaY;
            float y3 = -scrollY;
            getRawPointForView((View) vp, newX2, y2 + y3 + newY, result);
            return;
        }
        result.set(x, y);
    }

    /**
     * Works in polar form around (cx, cy): the point's angle grows by angleDegree converted to
     * radians, and its distance is multiplied by scale. x is rebuilt with the cosine, and y is
     * delegated to MiscHelpers.scaledSine.
     */
    public static void rotatePoint(float x, float y, float cx, float cy, float angleDegree, float scale, PointF result) {
        double deltaX = x - cx;
        double deltaY = y - cy;
        double rad = Math.atan2(deltaY, deltaX) + ((3.141592653589793d * angleDegree) / 180.0d);
        double length = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) * scale;
        result.x = (float) ((Math.cos(rad) * length) + cx);
        result.y = (float) (MiscHelpers.scaledSine(rad, length, cy));
    }

    /**
     * Climbs one level at a time until the parent is firstParent, leaving the result in
     * firstParent's space; if firstParent is never met, the walk stops at the topmost View.
     */
    public static void getParentPointForView(View targetView, float x, float y, View firstParent, PointF result) {
        getParentPointForView(targetView, x, y, result);
        ViewParent targetParent = targetView.getParent();
        if (targetParent != null && (targetParent instanceof View) && firstParent != targetParent) {
            getParentPointForView((View) targetParent, result.x, result.y, firstParent, result);
        }
    }

    /**
     * Same as the PointF version, but the coordinates are cast to int.
     */
    public static void rotatePoint(float x, float y, float cx, float cy, float angleDegree, float scale, Point result) {
        double deltaX = x - cx;
        double deltaY = y - cy;
        double rad = Math.atan2(deltaY, deltaX) + ((3.141592653589793d * angleDegree) / 180.0d);
        double length = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY)) * scale;
        result.x = (int) ((Math.cos(rad) * length) + cx);
        result.y = (int) (MiscHelpers.scaledSine(rad, length, cy));
    }

    /**
     * Converts the point into the view's local space and tests it against the view's untransformed
     * bounds; Rect.contains includes the left and top edges but excludes the right and bottom
     * ones.
     */
    public static boolean hitTest(View view, float x, float y) {
        PointF pt = new PointF();
        convertPointForView(view, x, y, pt);
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        return rect.contains((int) pt.x, (int) pt.y);
    }

    /**
     * Sums rotations up the View chain, so 30° inside 60° gives 90°.
     */
    public static float getRealViewAngle(View view) {
        float angle = view.getRotation();
        ViewParent vp = view.getParent();
        while (vp != null && (vp instanceof View)) {
            View pv = (View) vp;
            angle += pv.getRotation();
            vp = pv.getParent();
        }
        return angle;
    }

    /**
     * Multiplies scaleX up the chain, e.g. 0.5 inside 2.0 gives 1.0.
     */
    public static float getRealViewScale(View view) {
        float scale = view.getScaleX();
        ViewParent vp = view.getParent();
        while (vp != null && (vp instanceof View)) {
            View pv = (View) vp;
            scale *= pv.getScaleX();
            vp = pv.getParent();
        }
        return scale;
    }

    public static void convertPointForView(View view, float x, float y, Point result) {
        PointF pt = new PointF();
        convertPointForView(view, x, y, pt);
        result.set((int) pt.x, (int) pt.y);
    }
}
