package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import app.launcher.palette.PaletteElement;

/**
 * Touch handler for the resize popup. Down picks a drag region, move resizes an edge or drags a
 * copy, and up or cancel ends the gesture.
 */
public final class ItemResizeTouchListener implements View.OnTouchListener {

    public final ChangeWidgetSizePopup popup;

    public ItemResizeTouchListener(ChangeWidgetSizePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The mask strips the pointer index, so multi-touch actions still match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                ChangeWidgetSizePopup pop = popup;
                {
                    float x = event.getX(), y = event.getY();
                    pop.downX = x;
                    pop.downY = y;
                    pop.moved = false;
                    // The local dragState keeps None and marks "no region chosen yet" in the
                    // checks below.
                    DragRegion dragState = pop.dragState = DragRegion.None;

                    // This is 30 dp of touch slack in pixels. For example, density 3 gives 90 px.
                    float edgeMargin = pop.getContext().getResources().getDisplayMetrics().density * 30.0f;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pop.binding.flItemControl.getLayoutParams();
                    boolean outside = x < params.leftMargin - edgeMargin || x > params.leftMargin + params.width + edgeMargin || y < params.topMargin - edgeMargin || y >= params.topMargin + params.height + edgeMargin;

                    if (!outside) {
                        float mx = x - params.leftMargin;
                        float my = y - params.topMargin;
                        float dist = 0.0f;
                        // A horizontal edge is chosen only if the item can resize that way. dist
                        // keeps the finger's distance to that edge for the tie-break below.
                        if (mx < edgeMargin) {
                            if (pop.isHorizontallyResizable()) {
                                pop.dragState = DragRegion.Left;
                                dist = Math.abs(mx);
                            } else
                                pop.dragState = dragState;
                        } else if (mx > pop.binding.flItemControl.getWidth() - edgeMargin) {
                            if (pop.isHorizontallyResizable()) {
                                pop.dragState = DragRegion.Right;
                                dist = Math.abs(mx - pop.binding.flItemControl.getWidth());
                            } else
                                pop.dragState = dragState;
                        }

                        // A vertical edge replaces a horizontal one only when it is at least as
                        // close to the finger.
                        if (my < edgeMargin) {
                            if (pop.isVerticallyResizable()) {
                                if (pop.dragState == dragState || dist >= Math.abs(my)) // Top/Bottom영역으로부터 얼마만큼 떨어져있었는가로 Left/Right, Top/Bottom중의 어느것으로 결국 처리할것인가를 고려한다.
                                    pop.dragState = DragRegion.Top;
                            }
                        } else if (my >= pop.binding.flItemControl.getHeight() - edgeMargin) {
                            if (pop.isVerticallyResizable()) {
                                if (pop.dragState == dragState || dist >= Math.abs(my - pop.binding.flItemControl.getHeight()))
                                    pop.dragState = DragRegion.Bottom;
                            }
                        }

                        // A touch inside the frame but away from any usable edge drags the whole
                        // item.
                        if (pop.dragState == dragState)
                            pop.dragState = DragRegion.Move;
                    }

                    // While firstOpen is set, a touch on or near the item also hides the
                    // menu, after the region is chosen.
                    if (!outside && pop.firstOpen)
                        pop.startHideAnimation();
                } // end of drag-start
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                ChangeWidgetSizePopup pop = popup;
                {
                    // gridCount is the smallest span in cells that a resize may leave.
                    int cellCount = pop.gridCount;

                    final PaletteElement provider = pop.target;
                    final Rect orgSize = pop.itemRect;
                    if (pop.dragState != DragRegion.None) {
                        float x = event.getX(), y = event.getY();

                        // Move인 경우 처리
                        if (pop.dragState == DragRegion.Move) {
                            if (!pop.moved) {
                                // edge margin이상으로 끌어서 옮겨야 드래그가 시작된다.
                                float dx = x - pop.downX, dy = y - pop.downY;
                                // This uses the popup's edgeMargin field, not the local value from
                                // the down case. Until the finger passes it, the event is consumed
                                // without change.
                                float edgeMargin = pop.edgeMargin;
                                if (dx * dx + dy * dy > edgeMargin * edgeMargin) {
                                    pop.moved = true;

                                    // 드래깅위한 view 복사
                                    View capturedView = provider.getView();
                                    int viewWidth = capturedView.getWidth(), viewHeight = capturedView.getHeight();

                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pop.binding.ivDragging.getLayoutParams();
                                    params.width = viewWidth;
                                    params.height = viewHeight;
                                    params.setMargins(capturedView.getLeft(), capturedView.getTop(), 0, 0);
                                    pop.binding.ivDragging.setLayoutParams(params);

                                    // The snapshot has the item's current size.
                                    // Bitmap.createBitmap throws if the width or height is zero.
                                    Bitmap b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                                    capturedView.draw(new Canvas(b));
                                    pop.binding.ivDragging.setImageBitmap(b);
                                    pop.binding.ivDragging.setVisibility(View.VISIBLE);

                                    // totalDragX stores the item's original alpha so that up or
                                    // cancel can restore it once the copy is hidden.
                                    pop.totalDragX = provider.getView().getAlpha();
                                    provider.getView().setAlpha(0);
                                } else {
                                    return true;
                                }
                            }
                        }

                        TilePaletteData tile = (TilePaletteData) provider.getPaletteObject().getPaletteData();
                        int x0 = tile.getX(), y0 = tile.getY();
                        int cx = tile.getCx(), cy = tile.getCy();
                        int x1 = x0 + cx, y1 = y0 + cy;

                        // orgSize and pop.itemRect are the same Rect, so the edge cases below edit
                        // the rectangle computed here.
                        pop.computeItemRect(x0, y0, cx, cy, pop.itemRect);

                        float targetX;
                        float targetY;
                        switch (pop.dragState) {
                            case Left:
                                // The pixel edge stays at least the minimum width from the right
                                // edge. The span is anchored at x1. For example, x1 = 6, column 5,
                                // and cellCount 2 give x0 = 4 and cx = 2.
                                orgSize.left = Math.min((int) x, orgSize.right - pop.getMinItemWidth());
                                x0 = pop.getColumnAt(x);
                                cx = x1 - x0;

                                if (cx < cellCount)
                                {
                                    x0 = x1 - (cx = cellCount);
                                }

                                break;
                            case Right:
                                // The span runs from x0 to the touched column inclusive, with at
                                // least cellCount cells. For example, x0 = 1 and column 3 give cx
                                // = 3.
                                orgSize.right = Math.max((int) x, pop.getMinItemWidth() + orgSize.left);
                                cx = pop.getColumnAt(x);
                                cx = Math.max(cx - x0 + 1, cellCount);
                                break;
                            case Top:
                                // This works like the left edge: the span is anchored at y1 and
                                // never drops below cellCount.
                                orgSize.top = Math.min((int) y, orgSize.bottom - pop.getMinItemHeight());
                                y0 = pop.getRowAt(y);
                                cy = y1 - y0;

                                if (cy < cellCount)
                                {
                                    y0 = y1 - (cy = cellCount);
                                }

                                break;
                            case Bottom:
                                // This works like the right edge: the span counts from y0 to the
                                // touched row inclusive.
                                orgSize.bottom = Math.max((int) y, pop.getMinItemHeight() + orgSize.top);
                                cy = pop.getRowAt(y);
                                cy = Math.max(cy - y0 + 1, cellCount);

                                break;
                            case Move:
                                // 일반적인 drag
                                targetX = x - pop.downX;
                                // The translation is relative to the down point. The absolute
                                // position is rebuilt from the margins below.
                                targetY = y - pop.downY;

                                pop.binding.ivDragging.setTranslationX(targetX);
                                pop.binding.ivDragging.setTranslationY(targetY);

                                // 갱신
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pop.binding.ivDragging.getLayoutParams();
                                int viewWidth = params.width, viewHeight = params.height;
                                targetX = params.leftMargin + pop.binding.ivDragging.getTranslationX();
                                targetY = params.topMargin + pop.binding.ivDragging.getTranslationY();
                                orgSize.set((int) targetX, (int) targetY, (int) (targetX + viewWidth), (int) (targetY + viewHeight));

                                // The grid position comes from the copy's top-left corner and is
                                // then clamped so the span stays inside the grid.
                                x0 = pop.getColumnAt(targetX);
                                y0 = pop.getRowAt(targetY);

                                // 범위 조절
                                x0 = Math.min(Math.max(x0, 0), pop.getColCount() - cx);
                                y0 = Math.min(Math.max(y0, 0), pop.getRowCount() - cy);

                                pop.updateItemBounds(x0, y0, cx, cy);
                                pop.applyItemLayout();
                                // A move returns here, so the control frame below is only reshaped
                                // for edge drags.
                                return true;
                            default:
                                break;
                        }

                        // During a resize the control frame follows the finger's pixel rectangle,
                        // while the item bounds take the snapped cell values.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pop.binding.flItemControl.getLayoutParams();
                        int itemLeft = orgSize.left, itemTop = orgSize.top;
                        int compactItemWidth = orgSize.width();
                        int compactItemHeight = orgSize.height();

                        params.width = compactItemWidth;
                        params.height = compactItemHeight;
                        params.setMargins(itemLeft, itemTop, 0, 0);
                        pop.binding.flItemControl.setLayoutParams(params);

                        pop.updateItemBounds(x0, y0, cx, cy);
                    }
                } // end of drag
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                ChangeWidgetSizePopup pop = popup;
                {
                    // Alpha is restored only if a drag copy was shown, since only then was it
                    // saved and set to 0.
                    if (pop.binding.ivDragging.getVisibility() == View.VISIBLE) {
                        pop.binding.ivDragging.setVisibility(View.INVISIBLE);
                        pop.target.getView().setAlpha(pop.totalDragX);
                    }
                    pop.applyItemLayout(); // 끌기 종료에 따라 움직임을 멈추고 layout자리에 view를 그대로 놓는다.

                    // move인 경우 drag를 한번도 처리하지 않았다면 (ACTION_UP에서) view를 종료하게 된다.
                    boolean isUp = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
                    // A touch that started outside the item also closes the popup.
                    if (pop.dragState == DragRegion.None || (isUp && !pop.moved && pop.dragState == DragRegion.Move))
                        pop.closePopupView();
                } // end of drag-stop
                break;
            }
        }
        return true;
    }
}
