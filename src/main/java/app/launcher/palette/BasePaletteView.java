/*
 * Makes a launcher palette item turn a press-and-hold into either an item menu or a system
 * drag-and-drop. dispatchTouchEvent records the touch-down point and starts a delayed long-tap
 * command whose LongTapCallback later chooses between showing the menu and dragging; move events
 * add up finger travel, and once an item whose menu is shown travels past touchSlop, a drag starts
 * from the touch point. While a press or drag is live, a SourceItemRemovalObserver is registered
 * so that removal of the source app disables the item. The static longTapCount is shared by all
 * instances, so a parent can tell that a child started its own timer during the same down event.
 */
package app.launcher.palette;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.launcher.SearchHistory;
import app.launcher.ui.ItemDragShadowBuilder;
import app.ui.TextHelper;

import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.launcher.object.Control;
import com.peltazo.widelauncher.launcher.object.LauncherPalette;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.PetPreview;
import com.peltazo.widelauncher.launcher.object.ShortCut;
import com.peltazo.widelauncher.launcher.object.WidgetPreview;
import com.peltazo.widelauncher.pet.view.ItemControl;

public abstract class BasePaletteView extends FrameLayout implements PaletteElement {

    /**
     * Travel threshold in pixels: 15 dp scaled by screen density, e.g. 45 px at density 3.0.
     */
    public final int touchSlop;
    /**
     * Touch-down position in this view's local coordinates; it is the drag anchor and the origin
     * of the offset helpers below.
     */
    public final Point downPoint = new Point();
    /**
     * Last raw screen position. Move deltas are measured from it, and it is sent with the
     * show-menu event.
     */
    public final Point currentPoint = new Point();
    /**
     * Path length summed over every move since the down, not straight-line displacement, so
     * back-and-forth jitter still counts toward touchSlop.
     */
    public float moveDistance;
    public boolean dragging;
    /**
     * Set by LongTapCallback once the menu is shown; the next move past touchSlop, or the drag
     * delay timer, turns it into a drag.
     */
    public boolean dragCandidate;
    public float savedAlpha;
    public boolean needRemove;
    public PaletteObject paletteObject;
    public boolean fromAllAppsPalette;
    public DelayedCommand longTapTimer;
    public DelayedCommand dragDelayTimer;
    public SourceItemRemovalObserver sourceObserver;
    public TranslationResetAnimation translationAnimation;
    public boolean attached;
    /**
     * True while this view owns the current gesture; when false, non-down events go straight to
     * FrameLayout handling.
     */
    public boolean pressed;
    public boolean supportLongTapDrag = true;
    /**
     * Records that parents were asked not to intercept, so the request is undone exactly once on
     * up or cancel.
     */
    public boolean disallowIntercept;
    /**
     * Set when the long tap fires, so onInterceptTouchEvent takes events from children and the
     * final up or cancel is reported as unhandled.
     */
    public boolean interceptingTouch;

    /**
     * Count of live long-tap timers across all instances: raised on each start and lowered on each
     * cancel.
     */
    public static int longTapCount;

    public BasePaletteView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = (int) (15 * density);
    }

    public abstract boolean reload();
    public abstract boolean isShadowEnabled();

    /**
     * Default hold time in ms. The timer actually runs 10 ms less (390 ms by default).
     */
    public long getLongTapTime() {
        return 400;
    }
    /**
     * The default accepts every point; ControlPaletteView defers to its content view instead.
     */
    public boolean canTouchDown(float x, float y) {
        return true;
    }
    public void startLongTapTimer() {
        // Cancelling first keeps longTapCount balanced when a timer is restarted without an up in
        // between.
        cancelLongTapTimer();
        longTapCount++;
        longTapTimer = new DelayedCommand(getLongTapTime() - 10);
        longTapTimer.setOnCommandResult(new LongTapCallback(this));
        longTapTimer.execute();
        registerSourceObserver();
    }
    /**
     * The null check makes repeated calls harmless and pairs each decrement with one increment.
     */
    public final void cancelLongTapTimer() {
        if(longTapTimer != null) {
            longTapTimer.cancel();
            longTapTimer = null;
            longTapCount--;
        }
    }

    public void notifyTouchDown(MotionEvent event) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_STOP_CHECK_TOUCH_EVENT, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so multi-touch actions compare correctly.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Released before the enabled check, so a view disabled mid-gesture still returns
        // interception to its parents.
        if(disallowIntercept && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            if(disallowIntercept) {
                disallowIntercept = false;
                requestDisallowInterceptTouchEvent(false);
            }
        }
        if(!isEnabled()) return false;
        if(action == MotionEvent.ACTION_DOWN) {
            notifyTouchDown(event);
        }
        // Without long-tap drag the view behaves as a plain FrameLayout. A SecurityException
        // raised from a child is reported as unhandled.
        if(!supportLongTapDrag) {
            try {
                return super.dispatchTouchEvent(event);
            } catch (SecurityException e) {
                return false;
            }
        }
        // Later events of a gesture this view is not tracking are passed through unchanged.
        if(action != MotionEvent.ACTION_DOWN && !pressed) {
            try {
                return super.dispatchTouchEvent(event);
            } catch (SecurityException e) {
                return false;
            }
        }
        Point currentPoint = this.currentPoint;
        if(action == MotionEvent.ACTION_DOWN) {
            pressed = true;
            interceptingTouch = false;
            dragCandidate = false;
            // Snapshot taken before children see the down, so any increase afterwards must come
            // from a nested view's timer.
            long currentTimer = longTapCount;
            super.dispatchTouchEvent(event);
            // a child view already started its own long tap timer
            if(longTapCount > currentTimer) {
                pressed = false;
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            downPoint.set(x, y);
            moveDistance = 0;
            // Raw screen coordinates keep move distances independent of this view's own
            // translation or scaling.
            currentPoint.set((int)event.getRawX(), (int)event.getRawY());
            startLongTapTimer();
            registerSourceObserver();
            return true;
        } else {
            // Both timers and the removal observer are torn down on up or cancel, whatever stage
            // the gesture reached.
            if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                cancelLongTapTimer();
                if(dragDelayTimer != null) {
                    dragDelayTimer.cancel();
                    dragDelayTimer = null;
                }
                unregisterSourceObserver();
                // Once the long tap has fired, the release is not delivered to children as a
                // click.
                if(interceptingTouch) return false;
            } else if(action == MotionEvent.ACTION_MOVE) {
                int cx = (int)event.getRawX();
                int cy = (int)event.getRawY();
                int dx = cx - currentPoint.x;
                int dy = cy - currentPoint.y;
                // Example: a move of dx=3, dy=4 adds 5 px.
                moveDistance += Math.sqrt(dx*dx+dy*dy);
                currentPoint.set(cx,cy);
                // With touchSlop 45, a drag starts on the first move that pushes the menu-shown
                // item's total travel above 45 px.
                if(dragCandidate && moveDistance > touchSlop) {
                    if(dragDelayTimer != null) {
                        dragDelayTimer.cancel();
                        dragDelayTimer = null;
                    }
                    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_ITEM_MENU_POPUP, this);
                    if(fromAllAppsPalette) {
                        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_KEEP_LAUNCHER_POPUP, true);
                    }
                    dragCandidate = false;
                    startDragFromCenter();
                }
            }
        }
        try {
            // pressed may have been cleared by LongTapCallback when the finger moved too far; the
            // event is then reported as unhandled.
            return pressed ? super.dispatchTouchEvent(event) : false;
        } catch (SecurityException e){
            return false;
        }
    }

    /**
     * Works out where the view's centre lies when the touch point sits at (cx, cy). The
     * touch-to-centre offset s·(w/2 − downX) is scaled by the item control scale and then rotated
     * by its angle about (cx, cy). Example: w=100, downX=20, s=2 gives dx=60; a 90° angle turns
     * (60, 0) into about (0, 60). atan2 plus the hypotenuse keep the distance unchanged during
     * rotation.
     */
    public void convertDragCenterPos(float cx, float cy, PointF destPt) {
        float s = getItemControlScale();
        float a = getItemControlAngle();
        int w = getWidth(), h = getHeight();
        float dx = w * s * (0.5f - downPoint.x/(float)w);
        float dy = h * s * (0.5f - downPoint.y/(float)h);
        float x = cx + dx, y = cy + dy;
        destPt.set(x,y);
        if(a != 0) {
            dx = x - cx;
            dy = y - cy;
            if(dx != 0 || dy != 0) {
                double hyp = Math.sqrt(dx*dx+dy*dy);
                double oldAngle = Math.atan2(dy, dx);
                double newAngle = oldAngle + (a * Math.PI / 180.0f);
                destPt.set(cx + (float)(hyp * Math.cos(newAngle)), cy + (float)(hyp * Math.sin(newAngle)));
            }
        }
    }

    /**
     * Same mapping relative to a target that has its own transform: the scale is divided by factor
     * and addAngle is subtracted from the angle before the offset is rotated.
     */
    public void convertDragCenterPos(float cx, float cy, float factor, float addAngle, PointF destPt) {
        float s = getItemControlScale()/factor;
        float a = getItemControlAngle() - addAngle;
        int w = getWidth(), h = getHeight();
        float dx = w * s * (0.5f - downPoint.x/(float)w);
        float dy = h * s * (0.5f - downPoint.y/(float)h);
        float x = cx + dx, y = cy + dy;
        destPt.set(x,y);
        if(a != 0) {
            dx = x - cx;
            dy = y - cy;
            if(dx != 0 || dy != 0) {
                double hyp = Math.sqrt(dx*dx+dy*dy);
                double oldAngle = Math.atan2(dy, dx);
                double newAngle = oldAngle + (a * Math.PI / 180.0f);
                destPt.set(cx + (float)(hyp * Math.cos(newAngle)), cy + (float)(hyp * Math.sin(newAngle)));
            }
        }
    }

    @Override
    public void setPaletteObject(PaletteObject o) {
        paletteObject = o;
    }

    /**
     * Registers only for a shortcut whose non-empty source id still exists in the launcher model.
     * The null check on sourceObserver prevents double registration across the down, the timer
     * start and the drag start.
     */
    public final void registerSourceObserver() {
        if(paletteObject instanceof ShortCut) {
            String srcId = ((ShortCut)paletteObject).getSrcId();
            if(!TextHelper.isEmpty(srcId) && LauncherModel.getInstance().findLauncherItem(srcId) != null) {
                if(sourceObserver == null) {
                    sourceObserver = new SourceItemRemovalObserver(this);
                    EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_APPS_REMOVED, sourceObserver);
                }
            }
        }
    }

    public final void unregisterSourceObserver() {
        if(sourceObserver == null) return;
        EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_APPS_REMOVED, sourceObserver);
        sourceObserver = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach means a view that has left the window no longer reacts to app
        // removals.
        super.onDetachedFromWindow();
        attached = false;
        unregisterSourceObserver();
    }

    @Override
    public PaletteObject getPaletteObject() {
        return paletteObject;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Pet and widget previews never show a menu. Other items show one unless their parent palette
     * carries tag 10.
     */
    @Override
    public boolean canShowItemMenu() {
        PaletteObject po = getPaletteObject();
        boolean isPet = po instanceof PetPreview;
        boolean isWidget = po instanceof WidgetPreview;
        if(isPet || isWidget) return false;
        LauncherPalette parent = po.getParentPalette();
        if(parent == null) return true;
        return parent.getTag() != 10;
    }

    /**
     * Returns 0 without an object, 1 for shortcuts, the control's "ct" parameter (0 if absent) for
     * controls, and 0 for anything else.
     */
    public int getCType() {
        PaletteObject po = paletteObject;
        if(po == null) return 0;
        switch (po.getObjectType()) {
            case ShortCut: return 1;
            case Control: return ((Control)paletteObject).getParam().getInt("ct", 0);
            default:
                return 0;
        }
    }

    public boolean isFromAllAppsPalette() {
        return fromAllAppsPalette;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!supportLongTapDrag) return super.onInterceptTouchEvent(ev);
        // After the long tap fires, the container takes the rest of the gesture away from its
        // children.
        if(interceptingTouch) return true;
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isSupportLongTapDrag() {
        return supportLongTapDrag;
    }

    public void setSupportLongTapDrag(boolean supportLongTapDrag) {
        this.supportLongTapDrag = supportLongTapDrag;
    }

    /**
     * x and y are fractions of the view's size, as computed by startDragFromCenter. The drag is
     * refused while one is already running or when the object is disabled or immovable. Any
     * Throwable from the shadow builder or the system becomes false. The view itself is passed as
     * local state, which PaletteDragListener requires to be a PaletteElement.
     */
    @Override
    public boolean startDragAndDrop(float x, float y) {
        if(dragging || paletteObject.isDisabled() || !paletteObject.canMove()) return false;
        try {
            ClipData data = ClipData.newPlainText("", "");
            ItemDragShadowBuilder builder = new ItemDragShadowBuilder(this, x, y, getItemControlScale(), isShadowEnabled());
            dragging = super.startDragAndDrop(data, builder, this, 0);
        } catch(Throwable t) {
            return false;
        }
        if(dragging) {
            // The alpha is saved for finishDragAndDrop to restore. Copy-only objects stay
            // visible while dragged; others are hidden.
            savedAlpha = getAlpha();
            if(!paletteObject.isCopyOnly()) {
                setAlpha(0f);
            }
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_START_DRAG, this);
            // Only objects that allow history record their search keyword.
            if(paletteObject.isCanHistory()) {
                SearchHistory.getInstance().addHistory(paletteObject.getSearchKeyword());
            }
            // Registered again so that a drag started without a press, such as one started
            // directly by a caller, is still covered.
            registerSourceObserver();
        }
        return dragging;
    }

    @Override
    public void finishDragAndDrop() {
        // Without a running drag there is no saved alpha to restore, so nothing happens.
        if(!dragging) return;
        unregisterSourceObserver();
        dragging = false;
        setAlpha(savedAlpha);
    }

    public boolean isNeedRemove() {
        return needRemove;
    }

    public void setNeedRemove(boolean needRemove) {
        this.needRemove = needRemove;
    }

    /**
     * Pops the view from 70% to full size about its centre over 150 ms, decelerating.
     */
    public void startScaleAnimation() {
        Animation animation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setInterpolator(new DecelerateInterpolator());
        startAnimation(animation);
    }

    public void resetTranslation(boolean animate) {
        // The immediate reset leaves any running reset animation alone.
        if(!animate) {
            setTranslationX(0);
            setTranslationY(0);
            return;
        }
        // A running reset is cancelled before it is replaced. TranslationResetAnimation clears
        // this field itself when it finishes.
        if(translationAnimation != null) {
            translationAnimation.cancel();
        }
        translationAnimation = new TranslationResetAnimation(this, this);
        translationAnimation.start();
    }

    public void setFromAllAppsPalette(boolean fromAllAppsPalette) {
        this.fromAllAppsPalette = fromAllAppsPalette;
    }

    /**
     * Walks up the parent chain to the nearest ItemControl; returns null when there is none.
     */
    public ItemControl getItemControl() {
        ViewParent parent = getParent();
        while(parent != null) {
            if(parent instanceof ItemControl) return (ItemControl) parent;
            parent = parent.getParent();
        }
        return null;
    }

    public float getItemControlScale() {
        return LauncherHelper.getItemControlScale(this);
    }

    public float getItemControlAngle() {
        return LauncherHelper.getItemControlAngle(this);
    }

    /**
     * Passes the touch point as fractions of the view size: downPoint (30, 60) in a 120×120 view
     * gives (0.25, 0.5).
     */
    public final void startDragFromCenter() {
        startDragAndDrop(downPoint.x / (float) getWidth(), downPoint.y / (float)getHeight());
    }

    /**
     * Vertical distance from the touch point to the centre, scaled: h=100, downY=20, s=1.5 gives
     * 45.
     */
    public float getDownOffsetY() {
        float scale = getItemControlScale();
        return (getHeight() / 2.0f - downPoint.y) * scale;
    }

    /**
     * Feeds the view's own centre to convertDragCenterPos as the touch position.
     */
    public void getDownOffsetPos(PointF destPt) {
        convertDragCenterPos(getWidth()/2.0f, getHeight()/2.0f, destPt);
    }
}
