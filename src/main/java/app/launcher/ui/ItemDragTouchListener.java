/*
 * Resizes the selected item while a handle is dragged. Touch down records the start point and size
 * and takes min and max sizes from the widget provider info. Each move turns the finger offset
 * into a size change in the item's own rotated, scaled frame, then clamps and applies it. Up or
 * cancel ends the drag. An ItemControl stores a forced size in its user item data; any other view
 * stores its size in the container palette data in VP units.
 */
package app.launcher.ui;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.ui.DisplayUtils;
import com.peltazo.widelauncher.controls.ItemSelectionView;
import com.peltazo.widelauncher.launcher.object.ContainerPaletteData;
import com.peltazo.widelauncher.pet.data.RoomItemInfo;
import com.peltazo.widelauncher.pet.view.ItemControl;
import gesture.ViewPointUtils;

public final class ItemDragTouchListener implements View.OnTouchListener {
    public final ItemSelectionView itemView;
    public final ItemViewCallback listener;
    /**
     * Set by a successful down and cleared by up or cancel; moves are ignored while false, and it
     * is returned as whether the event was consumed.
     */
    public boolean dragging;
    public Point minSize;
    public Point maxSize;
    public Point downPoint;
    /**
     * Size at touch down; each move adds the full offset from downPoint to it, so changes do not
     * pile up from move to move.
     */
    public Point itemSize;
    /**
     * Object position at down; used to pin the item in place when speedCheckSkipped is set.
     */
    public int startLeft;
    public int startTop;

    public ItemDragTouchListener(ItemSelectionView itemView, ItemViewCallback listener) {
        this.itemView = itemView;
        this.listener = listener;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Masking with 255 drops the pointer index bits; 0 is ACTION_DOWN, 1 UP, 2 MOVE, 3 CANCEL.
        int action = event.getAction() & 255;
        ItemViewCallback callback = this.listener;
        ItemControl item = null;
        AppWidgetProviderInfo info;
        if (action == 0) {
            View curView = this.itemView.selectedView;
            if (curView == null) {
                return false;
            }

            if (curView instanceof ItemControl) {
                item = this.itemView.getParentItemControl();
                // Returning true without setting dragging consumes the down but leaves the
                // following moves ignored.
                if (item.getWidget() == null) {
                    return true;
                }

                info = item.getWidget().getProviderInfo();
                if (info == null) {
                    return true;
                }

                this.startLeft = item.getObjLeft();
                this.startTop = item.getObjTop();
            } else {
                // Views other than ItemControl look up provider info by the media type "c_" plus
                // their type.
                String mediaType = "c_" + this.itemView.getCType();
                info = LauncherModel.getInstance().findProviderInfo(mediaType);
            }

            if (info == null) {
                return false;
            }

            this.dragging = true;
            this.downPoint = new Point((int) event.getRawX(), (int) event.getRawY());
            this.itemSize = new Point(curView.getWidth(), curView.getHeight());
            this.minSize = LauncherHelper.getWidgetMinSize(info);
            // Both minimum dimensions are converted with getWidgetAdjustedSize.
            this.minSize.set(LauncherHelper.getWidgetAdjustedSize(this.minSize.x), LauncherHelper.getWidgetAdjustedSize(this.minSize.y));
            boolean internalWidget = LauncherModel.getInstance().isInternalWidget(info);
            int resizeMode = info.resizeMode;
            // Widgets that are not internal get half the minimum and may resize both ways (mode 3,
            // RESIZE_BOTH).
            if (!internalWidget) {
                this.minSize.x /= 2;
                this.minSize.y /= 2;
                resizeMode = 3;
            }

            // The default maximum is 100 display widths and heights. Mode 0 (none) caps growth at
            // the start size. Mode 1 (horizontal) forces height to the minimum; mode 2 (vertical)
            // forces width to the minimum.
            this.maxSize = new Point(DisplayUtils.getDisplayWidth(false) * 100, DisplayUtils.getDisplayHeight(false) * 100);
            if (resizeMode == 0) {
                this.maxSize = this.itemSize;
            } else if (resizeMode == 1) {
                this.maxSize.set(this.maxSize.x, this.minSize.y);
            } else if (resizeMode == 2) {
                this.maxSize.set(this.minSize.x, this.maxSize.y);
            }

            // Stops the parent from taking over the gesture while resizing; the flag is released
            // on up or cancel.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (callback != null) {
                callback.onItemViewStartDrag(curView);
            }
        } else {
            if (action != 1 && action != 3) {
                if (action == 2) {
                    if (this.dragging) {
                        View curView = this.itemView.selectedView;
                        if (curView != null) {
                            int scaledX = 0;
                            int scaledY = 0;
                            if (curView instanceof ItemControl) {
                                item = this.itemView.getParentItemControl();
                                int x = (int) event.getRawX();
                                int y = (int) event.getRawY();
                                float scale = item.getScaleX();
                                int dx = x - this.downPoint.x;
                                int dy = y - this.downPoint.y;
                                // Projects the finger offset onto the item's rotated axes, then
                                // divides by the scale to get unscaled pixels. Example: rotation
                                // 90 and a move of 30 px straight down gives deltaAngle 0, so
                                // width grows by 30 / scale, doubled unless speedCheckSkipped.
                                if (dx != 0 || dy != 0) {
                                    double d = Math.sqrt((double) (dx * dx + dy * dy));
                                    double angle = (double) item.getRotation();
                                    double ac = Math.PI * angle / 180.0D;
                                    double deltaAngle = Math.atan2((double) dy, (double) dx) - ac;
                                    if (this.itemView.speedCheckSkipped) {
                                        scaledX = (int) (Math.cos(deltaAngle) * d / (double) scale);
                                        scaledY = (int) (Math.sin(deltaAngle) * d / (double) scale);
                                    } else {
                                        scaledX = (int) (2.0D * Math.cos(deltaAngle) * d / (double) scale);
                                        scaledY = (int) (2.0D * Math.sin(deltaAngle) * d / (double) scale);
                                    }
                                }

                                // Example: start width 100, change +40, min 50, max 120 gives
                                // min(120, max(140, 50)) = 120.
                                scaledX = Math.min(this.maxSize.x, Math.max(this.itemSize.x + scaledX, this.minSize.x));
                                scaledY = Math.min(this.maxSize.y, Math.max(this.itemSize.y + scaledY, this.minSize.y));
                                float baseScale = item.getBaseImageScale();
                                // The clamped pixel size is divided by the base image scale before
                                // it becomes the forced size.
                                float nw = (float) scaledX / baseScale;
                                float nh = (float) scaledY / baseScale;
                                // If the on-screen width would pass the display width, both sides
                                // shrink by the same ratio. Example: display 1080, width 800 at
                                // scale 1.5 gives 1200, so the ratio is 0.9.
                                float sz = (float) scaledX * item.getScaleX();
                                if (sz > (float) DisplayUtils.getDisplayWidth(false)) {
                                    float scaleRatio = (float) DisplayUtils.getDisplayWidth(false) / sz;
                                    nw *= scaleRatio;
                                    nh *= scaleRatio;
                                }

                                item.setPtForceSize(new PointF(nw, nh));
                                RoomItemInfo itemInfo = item.getUserItemInfo();
                                // The size is also saved under "sx" and "sy" in the item's data.
                                itemInfo.putFloatItemData("sx", nw);
                                itemInfo.putFloatItemData("sy", nh);
                                if (this.itemView.speedCheckSkipped) {
                                    item.moveObjToLeftTop(this.startLeft, this.startTop);
                                }

                                this.itemView.updatePosition();
                            } else {
                                int movedX = (int) event.getRawX();
                                int movedY = (int) event.getRawY();
                                ContainerPaletteData data = this.itemView.getContainerPaletteData();
                                float worldScale = ViewPointUtils.getRealViewScale(curView);
                                int dx = movedX - this.downPoint.x;
                                int dy = movedY - this.downPoint.y;
                                if (dx != 0 || dy != 0) {
                                    double d = Math.sqrt((double) (dx * dx + dy * dy));
                                    double angle = ViewPointUtils.getRealViewAngle(curView);
                                    double ac = Math.PI * angle / 180.0D;
                                    double deltaAngle = Math.atan2((double) dy, (double) dx) - ac;
                                    // Same projection, using the view's on-screen scale and angle,
                                    // and always doubled.
                                    scaledX = (int) (2.0D * Math.cos(deltaAngle) * d / (double) worldScale);
                                    scaledY = (int) (2.0D * Math.sin(deltaAngle) * d / (double) worldScale);
                                }

                                scaledX = Math.min(this.maxSize.x, Math.max(this.itemSize.x + scaledX, this.minSize.x));
                                scaledY = Math.min(this.maxSize.y, Math.max(this.itemSize.y + scaledY, this.minSize.y));
                                // Stored in VP units in the palette data; the parent relayout
                                // applies the new size.
                                data.setVw(LauncherHelper.PixelToVP(scaledX));
                                data.setVh(LauncherHelper.PixelToVP(scaledY));
                                curView.getParent().requestLayout();
                                this.itemView.updatePosition();
                            }

                            // Called after every applied move, for both view types.
                            this.itemView.itemCallback.onItemViewChanged();
                        }
                    }

                    return this.dragging;
                }

                // Other actions, such as extra pointers, change nothing and only report whether a
                // drag is running.
                return this.dragging;
            }

            // Runs on up or cancel even if no drag started, and passes true then false to
            // onItemViewEndDrag.
            this.dragging = false;
            v.getParent().requestDisallowInterceptTouchEvent(false);
            if (callback != null) {
                callback.onItemViewEndDrag(this.itemView.selectedView, true, false);
            }
        }

        return this.dragging;
    }
}
