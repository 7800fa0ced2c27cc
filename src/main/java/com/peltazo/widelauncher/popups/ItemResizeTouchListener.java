/*
 * Resizes and moves a launcher item inside ChangeWidgetSizePopup from raw touch events, keeping
 * all drag state in fields of the popup. ACTION_DOWN picks a DragRegion from where the finger
 * lands relative to the item control frame. ACTION_MOVE either drags one edge while snapping the
 * grid cell bounds, or drags a bitmap snapshot of the target view. ACTION_UP or ACTION_CANCEL
 * hides the snapshot, lays the item out and may close the popup. The popup's downX, downY, moved,
 * dragState, itemRect and totalDragX carry state between these calls, so DOWN must come first.
 */
package com.peltazo.widelauncher.popups;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peltazo.widelauncher.launcher.object.TilePaletteData;

import app.launcher.palette.PaletteElement;

public final class ItemResizeTouchListener implements View.OnTouchListener {

    public final ChangeWidgetSizePopup popup;

    public ItemResizeTouchListener(ChangeWidgetSizePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                {
                    float x = event.getX(), y = event.getY();
                    popup.downX = x;
                    popup.downY = y;
                    popup.moved = false;
                    // The local copy holds None, so later steps can test whether an edge region
                    // has been picked yet.
                    DragRegion dragState = popup.dragState = DragRegion.None;

                    // The edge band is 30dp in pixels; for example, density 2 gives 60px, used
                    // both to widen the hit area and to detect edges.
                    float edgeMargin = popup.getContext().getResources().getDisplayMetrics().density * 30.0f;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.binding.flItemControl.getLayoutParams();
                    // A touch farther than the band outside the frame counts as outside; dragState
                    // then stays None, and the following UP closes the popup.
                    boolean outside = x < params.leftMargin - edgeMargin || x > params.leftMargin + params.width + edgeMargin || y < params.topMargin - edgeMargin || y >= params.topMargin + params.height + edgeMargin;

                    if (!outside) {
                        float mx = x - params.leftMargin;
                        float my = y - params.topMargin;
                        float dist = 0.0f;
                        // Horizontal edges are tested first and store the distance from that edge
                        // in dist, which the vertical test compares against.
                        if (mx < edgeMargin) {
                            if (popup.isHorizontallyResizable()) {
                                popup.dragState = DragRegion.Left;
                                dist = Math.abs(mx);
                            } else
                                popup.dragState = dragState;
                        } else if (mx > popup.binding.flItemControl.getWidth() - edgeMargin) {
                            if (popup.isHorizontallyResizable()) {
                                popup.dragState = DragRegion.Right;
                                dist = Math.abs(mx - popup.binding.flItemControl.getWidth());
                            } else
                                popup.dragState = dragState;
                        }

                        // A vertical edge wins when no horizontal edge was chosen or the
                        // horizontal edge is at least as far away. For example, with a 60px band,
                        // mx=10 and my=5 give dist 10 >= 5, so Top replaces Left; a tie also goes
                        // to the vertical edge.
                        if (my < edgeMargin) {
                            if (popup.isVerticallyResizable()) {
                                if (popup.dragState == dragState || dist >= Math.abs(my)) // Top/Bottom영역으로부터 얼마만큼 떨어져있었는가로 Left/Right, Top/Bottom중의 어느것으로 결국 처리할것인가를 고려한다.
                                    popup.dragState = DragRegion.Top;
                            }
                        } else if (my >= popup.binding.flItemControl.getHeight() - edgeMargin) {
                            if (popup.isVerticallyResizable()) {
                                if (popup.dragState == dragState || dist >= Math.abs(my - popup.binding.flItemControl.getHeight()))
                                    popup.dragState = DragRegion.Bottom;
                            }
                        }

                        // Touches in the middle of the frame, or near an edge the item cannot
                        // resize along, become a Move.
                        if (popup.dragState == dragState)
                            popup.dragState = DragRegion.Move;
                    }

                    // While firstOpen is set, a touch on or near the item also hides the
                    // menu, after the region is chosen.
                    if (!outside && popup.firstOpen)
                        popup.startHideAnimation();
                } // end of drag-start
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                {
                    // gridCount acts as the smallest span in cells that an edge resize may leave
                    // on either axis.
                    int cellCount = popup.gridCount;

                    final PaletteElement provider = popup.target;
                    // orgSize is the same Rect as popup.itemRect, so the writes below change the
                    // popup's pixel rect directly.
                    final Rect orgSize = popup.itemRect;
                    // With None, moves are ignored, so a touch that began outside the item does
                    // nothing until release.
                    if (popup.dragState != DragRegion.None) {
                        float x = event.getX(), y = event.getY();

                        // Move인 경우 처리
                        if (popup.dragState == DragRegion.Move) {
                            if (!popup.moved) {
                                // edge margin이상으로 끌어서 옮겨야 드래그가 시작된다.
                                float dx = x - popup.downX, dy = y - popup.downY;
                                float edgeMargin = popup.edgeMargin;
                                // The move starts only once the finger is farther than the popup's
                                // edgeMargin from the down point, compared as squared lengths.
                                // Before that, the event is consumed with no layout change.
                                if (dx * dx + dy * dy > edgeMargin * edgeMargin) {
                                    popup.moved = true;

                                    // 드래깅위한 view 복사
                                    View capturedView = provider.getView();
                                    // The target view is drawn into an ARGB bitmap of the same
                                    // size and shown in ivDragging at the view's left and top, so
                                    // the snapshot, not the real view, follows the finger.
                                    int viewWidth = capturedView.getWidth(), viewHeight = capturedView.getHeight();

                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.binding.ivDragging.getLayoutParams();
                                    params.width = viewWidth;
                                    params.height = viewHeight;
                                    params.setMargins(capturedView.getLeft(), capturedView.getTop(), 0, 0);
                                    popup.binding.ivDragging.setLayoutParams(params);

                                    Bitmap b = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                                    capturedView.draw(new Canvas(b));
                                    popup.binding.ivDragging.setImageBitmap(b);
                                    popup.binding.ivDragging.setVisibility(View.VISIBLE);

                                    // The target view's current alpha is kept in totalDragX and
                                    // the view is hidden; UP or CANCEL restores that alpha.
                                    popup.totalDragX = provider.getView().getAlpha();
                                    provider.getView().setAlpha(0);
                                } else {
                                    return true;
                                }
                            }
                        }

                        // Cell bounds start from the tile's stored grid position and span; x1 and
                        // y1 are the end cells that Left and Top keep fixed.
                        TilePaletteData tile = (TilePaletteData) provider.getPaletteObject().getPaletteData();
                        int x0 = tile.getX(), y0 = tile.getY();
                        int cx = tile.getCx(), cy = tile.getCy();
                        int x1 = x0 + cx, y1 = y0 + cy;

                        // itemRect is recomputed from the tile's cells on every move, so each edge
                        // change below starts from that pixel rect.
                        popup.computeItemRect(x0, y0, cx, cy, popup.itemRect);

                        float targetX;
                        float targetY;
                        switch (popup.dragState) {
                            case Left:
                                // The pixel left follows the finger but stays at least the minimum
                                // item width left of the right edge. The cell span keeps x1 fixed:
                                // for example, x1=4 and a touch in column 3 give cx=1, which is
                                // raised to a cellCount of 2, so x0 becomes 2.
                                orgSize.left = Math.min((int) x, orgSize.right - popup.getMinItemWidth());
                                x0 = popup.getColumnAt(x);
                                cx = x1 - x0;

                                if (cx < cellCount)
                                {
                                    x0 = x1 - (cx = cellCount);
                                }

                                break;
                            case Right:
                                // The span reaches the touched column inclusively and is never
                                // less than cellCount; for example, x0=1 and column 4 give cx=4.
                                orgSize.right = Math.max((int) x, popup.getMinItemWidth() + orgSize.left);
                                cx = popup.getColumnAt(x);
                                cx = Math.max(cx - x0 + 1, cellCount);
                                break;
                            case Top:
                                // Top and Bottom mirror Left and Right on rows, using the minimum
                                // item height.
                                orgSize.top = Math.min((int) y, orgSize.bottom - popup.getMinItemHeight());
                                y0 = popup.getRowAt(y);
                                cy = y1 - y0;

                                if (cy < cellCount)
                                {
                                    y0 = y1 - (cy = cellCount);
                                }

                                break;
                            case Bottom:
                                orgSize.bottom = Math.max((int) y, popup.getMinItemHeight() + orgSize.top);
                                cy = popup.getRowAt(y);
                                cy = Math.max(cy - y0 + 1, cellCount);

                                break;
                            // The snapshot is offset by the finger's travel since DOWN, and its
                            // resulting bounds become orgSize.
                            case Move:
                                // 일반적인 drag
                                targetX = x - popup.downX;
                                targetY = y - popup.downY;

                                popup.binding.ivDragging.setTranslationX(targetX);
                                popup.binding.ivDragging.setTranslationY(targetY);

                                // 갱신
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.binding.ivDragging.getLayoutParams();
                                int viewWidth = params.width, viewHeight = params.height;
                                targetX = params.leftMargin + popup.binding.ivDragging.getTranslationX();
                                targetY = params.topMargin + popup.binding.ivDragging.getTranslationY();
                                orgSize.set((int) targetX, (int) targetY, (int) (targetX + viewWidth), (int) (targetY + viewHeight));

                                // The grid cell is read at the snapshot's top-left corner, then
                                // clamped so the span fits; for example, 5 columns and cx=2 limit
                                // x0 to 0 through 3.
                                x0 = popup.getColumnAt(targetX);
                                y0 = popup.getRowAt(targetY);

                                // 범위 조절
                                x0 = Math.min(Math.max(x0, 0), popup.getColCount() - cx);
                                y0 = Math.min(Math.max(y0, 0), popup.getRowCount() - cy);

                                // Move updates the cell bounds and lays the item out at once,
                                // returning before the frame-resize code below.
                                popup.updateItemBounds(x0, y0, cx, cy);
                                popup.applyItemLayout();
                                return true;
                            default:
                                break;
                        }

                        // For edge resizes, the control frame tracks the free pixel rect, while
                        // updateItemBounds receives the snapped cell values.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) popup.binding.flItemControl.getLayoutParams();
                        int itemLeft = orgSize.left, itemTop = orgSize.top;
                        int compactItemWidth = orgSize.width();
                        int compactItemHeight = orgSize.height();

                        params.width = compactItemWidth;
                        params.height = compactItemHeight;
                        params.setMargins(itemLeft, itemTop, 0, 0);
                        popup.binding.flItemControl.setLayoutParams(params);

                        popup.updateItemBounds(x0, y0, cx, cy);
                    }
                } // end of drag
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                {
                    // A visible ivDragging means a Move really started, so the snapshot is hidden
                    // and the real view's saved alpha is put back.
                    if (popup.binding.ivDragging.getVisibility() == View.VISIBLE) {
                        popup.binding.ivDragging.setVisibility(View.INVISIBLE);
                        popup.target.getView().setAlpha(popup.totalDragX);
                    }
                    popup.applyItemLayout(); // 끌기 종료에 따라 움직임을 멈추고 layout자리에 view를 그대로 놓는다.

                    // move인 경우 drag를 한번도 처리하지 않았다면 (ACTION_UP에서) view를 종료하게 된다.
                    boolean isUp = (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
                    // The popup closes after a touch that started outside the item, or on an UP of
                    // a Move that never passed the threshold, that is, a tap on the item; CANCEL
                    // closes only in the outside case.
                    if (popup.dragState == DragRegion.None || (isUp && !popup.moved && popup.dragState == DragRegion.Move))
                        popup.closePopupView();
                } // end of drag-stop
                break;
            }
        }
        return true;
    }
}
