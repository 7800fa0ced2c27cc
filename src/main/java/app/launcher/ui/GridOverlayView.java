/*
 * Draws a translucent two-level grid over the view and snaps dropped items onto it. The major cell
 * size is set once from the screen width, so that an odd number of cells spans the screen. Every
 * line position is measured from a cell centered in the view, so lines fall at k * step - start.
 * draw lays four sub lines inside each major cell and then draws the major lines over them.
 * getDropRect uses the same line formula, with either the major step or one fifth of it.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 배치용 격자를 그리는 뷰
 */
public class GridOverlayView extends View {
    public Paint linePaint;
    public Paint subLinePaint;
    /**
     * Major cell width in pixels. It is derived from the screen width, not the view's width, so it
     * does not change when the view is resized.
     */
    public float cellSize;
    /**
     * Reused by getDropRect: callers get this same instance back, and the next call overwrites it.
     */
    public Rect dropRect;

    public GridOverlayView(Context context) {
        super(context);
        initPaints(context);
    }

    public GridOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void initPaints(Context context) {

        // 홀수로 계산
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Aims for cells about 65 dp wide and forces an odd count so that one cell sits on the
        // screen center. Example: 1080 px at density 3 gives 1080 / 195 = 5 cells of 216 px. 1440
        // px at density 3.5 gives 1440 / 227 = 6, which is bumped to 7 cells of about 205.7 px.
        int cellCount = (screenWidth / (int)(65 * density));
        if (cellCount % 2 == 0) {
            cellCount++;
        }
        cellSize = (float)screenWidth / (float)cellCount;

        linePaint = new Paint();
        linePaint.setColor(0xa0ffffff);
        linePaint.setStyle(Paint.Style.STROKE);
        // Strokes never go below 4 px for major lines and 2 px for sub lines, even on low-density
        // screens.
        linePaint.setStrokeWidth(Math.max(4.f, density * 1.0f));

        subLinePaint = new Paint();
        subLinePaint.setColor(0x70ffffff);
        subLinePaint.setStyle(Paint.Style.STROKE);
        subLinePaint.setStrokeWidth(Math.max(2.f, density * 0.5f));

        dropRect = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (w == 0 || h == 0) {
            return;
        }

        int wCount = getWCount(w);
        int hCount = getHCount(h);

        // Sub Grid
        for (int k = 0; k <= wCount; k++) {
            float x0 = getLineX(w, k);
            for (int i = 1 ; i < 5; i++) {
                float offset = cellSize * i / 5.f;
                canvas.drawLine(x0 + offset, 0, x0 + offset, h, subLinePaint);
            }
        }
        for (int k = 0; k <= hCount; k++) {
            float y0 = getLineY(h, k);
            for (int i = 1 ; i < 5; i++) {
                float offset = cellSize * i / 5.f;
                canvas.drawLine(0, y0 + offset, w, y0 + offset, subLinePaint);
            }
        }

        // big grid
        for (int k = 0; k <= wCount; k++) {
            float x0 = getLineX(w, k);
            canvas.drawLine(x0, 0, x0, h, linePaint);
        }
        for (int k = 0; k <= hCount; k++) {
            float y0 = getLineY(h, k);
            canvas.drawLine(0, y0, w, y0, linePaint);
        }
    }

    public float getLineX(int width, int col) {
        float startDX = (width - cellSize) / 2;
        // startDX % cellSize is how far from the left edge the first aligned line falls.
        // Subtracting a full cell puts column 0 just off-screen on the left. Example: width 1080
        // and cellSize 216 give start 432 and 432 % 216 = 0, so lines fall at -216, 0, 216 and so
        // on.
        float x0 = col * cellSize - (cellSize - startDX % cellSize);

        return x0;
    }

    public float getLineY(int height, int row) {
        float startDY = (height - cellSize) / 2;
        float y0 = row * cellSize - (cellSize - startDY % cellSize);

        return y0;
    }

    public int getWCount(int w) {
        // Rounds w / cellSize up when w is not a multiple of it. Example: (1080 + 215) / 216 = 5,
        // and draw then loops k from 0 to 5 inclusive.
        return (int)((w + cellSize - 1) / cellSize);
    }

    public int getHCount(int h) {
        return (int)((h + cellSize - 1) / cellSize);
    }

    public Rect getDropRect(int dropX, int dropY, float width, float height, int itemSize) {
        if (dropRect == null) {
            dropRect = new Rect();
        }
        float itemGridSize = cellSize;
        // Size 1 items snap to the fine grid of one fifth of a cell; every other size snaps to
        // whole cells.
        if (itemSize == 1) {
            itemGridSize = cellSize / 5.f;
        }

        // 측정한 아이템의 중심을 기준으로 가장 가까운 격자선의 좌표를 구한다
        int cellWidth = (int)(itemGridSize / 2);
        int cellX = dropX + cellWidth;
        int cellY = dropY + cellWidth;

        // The rect size is the item size rounded up to whole grid steps, anchored at 0,0 until the
        // offset below moves it.
        int itemCellWidth = (int)((width + itemGridSize - 1) / itemGridSize);
        int itemCellHeight = (int)((height + itemGridSize - 1) / itemGridSize);
        dropRect.set(0, 0, (int)(itemCellWidth * itemGridSize), (int)(itemCellHeight * itemGridSize));

        int w = getWidth();
        int h = getHeight();
        float lastDX = (w - itemGridSize) / 2.f;
        lastDX %= itemGridSize;
        // Uses the same line positions as getLineX, k * step - startDX, but with the chosen step.
        // Example: width 1080 and step 216 give lastDX = 432 % 216 = 0 and startDX = 216. A dropX
        // of 300 gives cellX 408, hCount (408 + 216) / 216 = 2 and gridX 216, which is the line
        // nearest 300.
        float startDX = itemGridSize - lastDX;
        int hCount = (int)((cellX + startDX) / itemGridSize);
        float gridX = hCount * itemGridSize - startDX;

        float lastDY = (h - itemGridSize) / 2.f;
        lastDY %= itemGridSize;
        float startDY = itemGridSize - lastDY;
        int vCount = (int)((cellY + startDY) / itemGridSize);
        float gridY = vCount * itemGridSize - startDY;

        dropRect.offset((int)gridX, (int)gridY);

        return dropRect;
    }
}
