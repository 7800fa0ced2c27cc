/*
 * Builds the drag shadow for a view, scaled and turned to match the view's on-screen rotation.
 * getViewRotation sums the view's own rotation with that of its nearest ItemControl ancestor.
 * onProvideShadowMetrics sizes the shadow to the rotated bounding box and rotates the touch point
 * to match. onDrawShadow then centers the scaled view in that box and rotates it about the box
 * center.
 */
package app.launcher.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.peltazo.widelauncher.pet.view.ItemControl;

import app.ui.DisplayUtils;

public class ItemDragShadowBuilder extends View.DragShadowBuilder {
    public final boolean drawBorder;
    /**
     * Touch position as a fraction of the view's width and height, so 0.5 means the middle.
     */
    public final float pivotX;
    public final float pivotY;
    public final float scale;
    public Paint borderPaint;

    public ItemDragShadowBuilder(View view, float pivotX, float pivotY, float scale, boolean drawBorder) {
        super(view);

        this.drawBorder = drawBorder;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scale = scale;
        if (drawBorder) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(0x40000000);
            borderPaint.setStrokeWidth(DisplayUtils.PixelFromDP(1));
        }
    }

    public static float getViewRotation(View v) {
        // An ItemControl supplies its rotation alone; for other views, only the first ItemControl
        // found up the parent chain is added to the view's own rotation.
        if (v instanceof ItemControl) {
            return ((ItemControl)v).getRotation();
        } else {
            float rotation = v.getRotation();

            ViewParent parent = v.getParent();
            while (parent != null) {
                if (parent instanceof ItemControl) {
                    return rotation + ((ItemControl)parent).getRotation();
                }

                parent = parent.getParent();
            }

            return rotation;
        }
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View v = this.getView();
        final float width = v.getWidth();
        final float height = v.getHeight();
        final float rotation = getViewRotation(v);

        int fullWidth = canvas.getWidth();
        int fullHeight = canvas.getHeight();
        Matrix tMat = new Matrix();
        // Order matters: scale first, then center the scaled view in the shadow canvas, then
        // rotate about the canvas center.
        tMat.postScale(this.scale, this.scale);
        float dx = (fullWidth - width * this.scale) / 2;
        float dy = (fullHeight - height * this.scale) / 2;
        tMat.postTranslate(dx, dy);
        tMat.postRotate(rotation, (float)fullWidth / 2, (float)fullHeight / 2);
        canvas.setMatrix(tMat);
        // Sets anti-aliasing, bitmap filtering and dither on every paint used while drawing the
        // shadow, which smooths the rotated edges.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        v.draw(canvas);

        if (drawBorder) {
            Rect rc = new Rect(0, 0, (int) width, (int) height);
            // The canvas matrix is still applied, so the rect is given in unscaled view
            // coordinates. With FILL style, the whole view area is overlaid with translucent
            // black.
            canvas.drawRect(rc, borderPaint);
        }
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
        View v = getView();
        final float width = (int)(v.getWidth() * this.scale);
        final float height = (int)(v.getHeight() * this.scale);
        final float rotation = getViewRotation(v);

        if (rotation != 0) {
            // a and b are half the scaled width and height. touchX and touchY are the touch point
            // relative to the view center.
            double a = width / 2;
            double b = height / 2;
            double touchX = a * 2 * pivotX - a;
            double touchY = b * 2 * pivotY - b;
            double theta = Math.PI * rotation / 180.0;
            double theta1 = Math.atan2(b, a);
            double rtheta1 = theta + theta1;
            double r = Math.sqrt(a * a + b * b);
            // d1, e1 and d2, e2 are the absolute x and y of the corners (a, b) and (-a, b) after
            // rotation; the larger of each pair is the half extent of the rotated box. Example:
            // 100 x 50 at 90 degrees gives a 50 x 100 shadow.
            double d1 = Math.abs(r * Math.cos(rtheta1));
            double e1 = Math.abs(r * Math.sin(rtheta1));

            theta1 = Math.atan2(b, -a);
            rtheta1 = theta + theta1;
            double d2 = Math.abs(r * Math.cos(rtheta1));
            double e2 = Math.abs(r * Math.sin(rtheta1));

            double maxX = Math.max(d1, d2);
            double maxY = Math.max(e1, e2);

            int fullW = (int)(maxX * 2);
            int fullH = (int)(maxY * 2);
            shadowSize.set(fullW, fullH);

            double distance = Math.sqrt(touchX * touchX + touchY * touchY);
            theta1 = Math.atan2(touchY, touchX);
            rtheta1 = theta1 * 180.0 / Math.PI + rotation;
            rtheta1 = rtheta1 * Math.PI / 180.0;
            // Rotates the touch offset by the same angle and moves it to the box center. Example:
            // in the 100 x 50 case with pivot (1, 0.5), the touch moves from (50, 0) to (25, 100).
            touchX = distance * Math.cos(rtheta1) + fullW / 2.0f;
            touchY = distance * Math.sin(rtheta1) + fullH / 2.0f;
            touchPoint.set((int)touchX, (int)touchY);
        } else {
            shadowSize.set((int)width, (int)height);
            touchPoint.set((int)(width * pivotX), (int)(height * pivotY));
        }
    }
}
