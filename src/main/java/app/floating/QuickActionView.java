/*
 * A narrow touch handle on the right edge of the screen, hosted either as a system overlay window
 * (startOverlay) or inside a parent FrameLayout (startViewMode). Its top offset yPos is shared by
 * both modes: updateParentSize derives it from the saved fraction "floating.view.pos" when the
 * display size changes, and updateLayout pushes it to the window or to the parent. A touch-down
 * opens a QuickActionPopup, unless quick-exec mode is on, and arms a 400 ms timer. A horizontal
 * drag slides the popup body, or in quick-exec mode launches the next floating app. A vertical
 * drag moves the handle and saves its new position.
 */
package app.floating;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.launcher.AppPrefs;
import app.launcher.HomePaletteManager;
import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.ui.AppLogger;
import app.ui.DisplayUtils;
import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.List;

public class QuickActionView extends FrameLayout {
    /**
     * Static, so the round-robin index survives new instances; starting at -1 makes the first
     * launch pick index 0.
     */
    public static int lastAppIndex = -1;
    public boolean overlayMode = false;
    public WindowManager windowManager;

    public WindowManager.LayoutParams overlayParams;
    /**
     * In pixels: the slop is 10 dp and the handle is 20 x 80 dp, so at density 2.0 these are 20,
     * 40 and 160.
     */
    public final int overlayWidth, overlayHeight, horzSlop;
    /**
     * The last real display size seen; updateParentSize compares against it so it recomputes yPos
     * only on a change.
     */
    public int lastParentWidth, lastParentHeight;
    public final View backgroundView;
    public final float density;
    public int yPos;
    public QuickActionPopup popup;
    public DelayedCommand longTapTask;
    /**
     * yPos captured at ACTION_DOWN; a vertical drag adds the finger's y delta to this, not to the
     * moving yPos.
     */
    public int yPosAtDown;

    /**
     * LongTapChecking after a down, HorzDragging once the finger passes horzSlop sideways, or
     * VertDragging.
     */
    public DragState touchState;
    public OverlayReceiver configReceiver;

    public QuickActionView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        horzSlop = (int)(10 * density);
        overlayWidth = (int) (20 * density);
        overlayHeight = (int) (80 * density);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        backgroundView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The background starts 15 dp in from the left and runs 1 dp past the right edge, so on
        // the 20 dp handle a 6 dp strip is drawn.
        params.setMargins((int)(15 * density), 0, (int)(-1 * density), 0);
        addView(backgroundView, params);
        backgroundView.setBackgroundResource(DrawableIds.bg_quick_action_view2);
    }

    public final void updateLayout() {
        if (overlayMode) {
            // overlayParams is null until the view has been added as a window, and windowManager
            // is null after stopOverlay or a failed start; either way there is no window to
            // update.
            if (overlayParams != null && windowManager != null) {
                WindowManager.LayoutParams params = getOverlayParams();
                windowManager.updateViewLayout(this, params);
            }
        }
        else {            // view mode
            ViewParent parent = getParent();
            // In view mode the parent FrameLayout is resized and repositioned, not this view.
            if (parent instanceof FrameLayout) {
                ((FrameLayout)parent).setLayoutParams(getViewModeLayoutParams());
            }
        }
    }

    public final void updateParentSize() {
        Point point = new Point();
        // Falls back to the system service because windowManager is cleared when overlay mode
        // ends.
        WindowManager wm = windowManager != null ? windowManager
                : (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // getRealSize includes the system bars, so yPos and the drag limits are measured against
        // the full display.
        wm.getDefaultDisplay().getRealSize(point);

        int width = point.x;
        int height = point.y;
        // An unchanged size keeps the current yPos, so calls made at each touch-down do not reset
        // a moved handle to the saved value.
        if (width == lastParentWidth && height == lastParentHeight)
            return;

        if (AppLogger.canLog) {
            AppLogger.writeLog(String.format("QuickActionView parent w : %d, h : %d", width, height));
        }

        lastParentWidth = width;
        lastParentHeight = height;
        float configYPos = SharedPrefs.getConfigFloat(AppBase.getInstance().getContext(), "floating.view.pos", 0.6f);
        // For example, the default 0.6 on a 2400 px tall display gives yPos 1440.
        yPos = (int)(configYPos * height);
        updateLayout();
    }

    public WindowManager.LayoutParams getOverlayParams() {
        // Built once and reused; later calls only refresh y.
        if (overlayParams == null) {
            int layoutParamsFlag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                layoutParamsFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            else
                layoutParamsFlag = WindowManager.LayoutParams.TYPE_PHONE;

            // Not focusable, so keys and input focus stay with the app below; no-limits lets the
            // window sit flush against the screen edge.
            int layoutFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            overlayParams = new WindowManager.LayoutParams(overlayWidth, overlayHeight, layoutParamsFlag, layoutFlags, PixelFormat.TRANSLUCENT);
            // With TOP|RIGHT gravity, x 0 puts the window against the right edge and y counts down
            // from the top.
            overlayParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }

        overlayParams.y = yPos;
        return overlayParams;
    }

    public FrameLayout.LayoutParams getViewModeLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(overlayWidth, overlayHeight);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // A top margin equal to the overlay's y, so both modes place the handle at the same
        // height.
        params.setMargins(0, yPos, 0, 0);
        return params;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against registering a second receiver when the view is attached again.
        if (configReceiver != null)
            return;

        configReceiver = new OverlayReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        // Registered on the app context; onDetachedFromWindow unregisters on the same context.
        AppBase.getInstance().getContext().registerReceiver(configReceiver, intentFilter);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (configReceiver == null)
            return;
        AppBase.getInstance().getContext().unregisterReceiver(configReceiver);
        configReceiver = null;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect rect = new Rect(left, top, right, bottom);
        // On Android 10 and later, marks the handle's area as excluded from system edge gestures
        // so edge swipes reach this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<Rect> exRects = new ArrayList<>();
            exRects.add(rect);
            setSystemGestureExclusionRects(exRects);
        }
    }

    /**
     * Raw screen coordinates of the current gesture's down; null once the gesture is finished,
     * which makes onTouchEvent return false.
     */
    public PointF touchDownPoint;
    boolean handleActionDown(MotionEvent event) {
        int edgeFlag = event.getEdgeFlags();
        if (AppLogger.canLog) {
            AppLogger.writeLog(String.format("handleActionDown : edgeFlag - %d", edgeFlag));
        }

        float x = event.getRawX();
        float y = event.getRawY();

        touchDownPoint = new PointF(x, y);
        // Stops parents from taking over the drag; the ACTION_UP/ACTION_CANCEL branch releases
        // this.
        requestDisallowInterceptTouchEvent(true);
        // Refreshes the display size in case it changed since the last touch, such as after a
        // rotation.
        updateParentSize();
        // In quick-exec mode no popup is created here; a sideways swipe launches an app on
        // release.
        if (AppPrefs.getInstance().isUseQuickExec()) {
            // 즉석실행모드에서는 popup이 필요없다
        }
        else {
            if (overlayMode) {
                // An overlay has no activity to host it, so the popup gets this view's context and
                // no popup controller.
                popup = new QuickActionPopup(getContext(), null, overlayMode);
            }
            else {
                AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
                popup = new QuickActionPopup(activity, activity.getPopupController(), overlayMode);
            }
            popup.setUiCommandListener(new UiCommandListener(this));
            popup.show();
        }
        touchState = DragState.LongTapChecking;
        yPosAtDown = yPos;
        // Cancels any timer left from an earlier gesture before arming a new one.
        if (longTapTask != null) {
            longTapTask.cancel();
            longTapTask = null;
        }
        // If the finger neither lifts nor moves past horzSlop sideways within 400 ms,
        // DragCompleteListener runs.
        longTapTask = new DelayedCommand(400);
        longTapTask.setOnCommandResult(new DragCompleteListener(this));
        longTapTask.execute();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer-index bits so multi-touch actions match the plain cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
            {
                float x = event.getRawX();
                // Positive when the finger moves left, away from the right edge.
                float xdelta = touchDownPoint.x - x;
                // Only a move during LongTapChecking can switch to horizontal dragging, and that
                // also cancels the long-tap timer.
                if (touchState == DragState.LongTapChecking && Math.abs(xdelta) > horzSlop) {
                    touchState = DragState.HorzDragging;
                    if (longTapTask != null) {
                        longTapTask.cancel();
                        longTapTask = null;
                    }
                }

                if (touchState == DragState.HorzDragging) {
                    if (popup != null) {
                        // Drag distance as a fraction of the body width, clamped to 0..1: 150 px
                        // left on a 600 px body gives 0.25, and any move to the right gives 0.
                        float bodyViewPos = xdelta / popup.getBodyWidth();
                        float newViewPos = Math.max(0F, Math.min(1.0f, bodyViewPos));
                        popup.setBodyViewPos(newViewPos);
                    }
                }
                else if (touchState == DragState.VertDragging) {
                    float y = event.getRawY();
                    float ydelta = y - touchDownPoint.y;
                    // For example, yPosAtDown 1400 with the finger moved 200 px up gives 1200
                    // before clamping.
                    yPos = yPosAtDown + (int)ydelta;
                    int topYMin = DisplayUtils.getStatusBarHeight();
                    int bottomYMax = lastParentHeight - overlayHeight;
                    if (LauncherHelper.hasSoftNavigationBar())
                        bottomYMax -= LauncherHelper.getSoftNavigationBarHeight();
                    // Clamped between the status bar height and the display height minus the
                    // handle and any soft navigation bar: 2400 - 160 - 120 gives a maximum of
                    // 2120.
                    yPos = Math.min(Math.max(topYMin, yPos), bottomYMax);
                    updateLayout();
                }
            }
            break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                if (longTapTask != null) {
                    longTapTask.cancel();
                    longTapTask = null;
                }
                requestDisallowInterceptTouchEvent(false);

                if (touchState == DragState.HorzDragging) {
                    if (popup != null) {
                        // Past 10 percent of the body width the popup opens fully; otherwise it
                        // closes.
                        if (popup.getBodyViewPos() > 0.1f) {
                            popup.startShowAnimation();
                        }
                        else {
                            popup.closePopupView();
                        }
                        touchDownPoint = null;
                    }
                    else if (AppPrefs.getInstance().isUseQuickExec()) {
                        // Quick-exec mode: a leftward swipe past horzSlop launches the next app in
                        // the custom floating list, wrapping around; with 3 apps, index 2 moves to
                        // 0.
                        float x = event.getRawX();
                        float xdelta = touchDownPoint.x - x;
                        if (xdelta > horzSlop) {
                            ArrayList<ShortCut> allItems = HomePaletteManager.getInstance().getCustomFloatingApps();
                            if (allItems == null || allItems.size() == 0)
                                break;
                            lastAppIndex = (lastAppIndex + 1) % allItems.size();
                            ShortCut shortCut = allItems.get(lastAppIndex);
                            if (shortCut != null) {
                                LauncherActivityInfo activityInfo = LauncherModel.getInstance().findLauncherActivityInfo(shortCut.getSrcId());
                                if (activityInfo != null)
                                    LauncherModel.getInstance().startActivityWithLauncherActivityInfo(getContext(), activityInfo);
                            }
                        }
                    }
                }
                else {
                    if (touchState == DragState.VertDragging) {
                        // Saved as a fraction of the display height so the position carries over
                        // to other sizes: 1200 of 2400 is stored as 0.5.
                        float configPos = (float) yPos / (float)lastParentHeight;
                        SharedPrefs.setConfigFloat(AppBase.getInstance().getContext(), "floating.view.pos", configPos);
                        backgroundView.setBackgroundResource(DrawableIds.bg_quick_action_view2);
                    }
                    else if (popup != null) {
                        // A release with no drag closes the popup.
                        popup.closePopupView();
                    }
                    touchDownPoint = null;
                }
            }
            break;
        }
        // Returning true while a gesture is tracked keeps the following move and up events coming
        // to this view.
        return touchDownPoint != null;
    }

    /**
     * Adds this view as an overlay window; returns false and leaves overlay mode off if the window
     * manager refuses, for example without overlay permission.
     */
    public boolean startOverlay() {
        if (AppLogger.canLog) {
            AppLogger.writeLog("QuickActionView startOverlay");
        }
        overlayMode = true;
        try {
            // The size is refreshed first so getOverlayParams places the window at the saved
            // height.
            updateParentSize();
            windowManager.addView(this, getOverlayParams());
        } catch (Throwable e) {
            // Clearing windowManager makes updateLayout skip window updates and updateParentSize
            // fetch the service again.
            windowManager = null;
            overlayMode = false;
            return false;
        }
        return true;
    }

    /**
     * Works only when already inside a FrameLayout, which this method sizes and positions; returns
     * false otherwise.
     */
    public boolean startViewMode() {
        // use FrameLayout as a parent
        ViewParent parentView = getParent();
        if (!(parentView instanceof FrameLayout))
            return false;

        updateParentSize();
        ((FrameLayout)parentView).setLayoutParams(getViewModeLayoutParams());
        return true;
    }

    /**
     * Does nothing unless in overlay mode; errors from removal are ignored so the state is always
     * cleared.
     */
    public void stopOverlay() {
        if (!overlayMode)
            return;
        try {
            windowManager.removeView(this);
        } catch (Throwable e) {
            // ignore
        }
        windowManager = null;
        overlayMode = false;
    }
}
