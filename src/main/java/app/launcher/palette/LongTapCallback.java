/*
 * Runs when a view's long-tap timer elapses and uses the distance travelled so far to decide
 * between ending the press, starting a drag at once, or showing the item menu.
 */
package app.launcher.palette;

import android.util.Pair;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import app.launcher.LauncherHelper;

public final class LongTapCallback implements OnCommandCompletedListener {
    public final BasePaletteView view;

    public LongTapCallback(BasePaletteView view) {
        this.view = view;
    }

    @Override
    public void onCommandCompleted(Command command) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_STOP_CHECK_TOUCH_EVENT, null);
        // Drops the finished timer and lowers longTapCount, balancing the rise in
        // startLongTapTimer.
        view.cancelLongTapTimer();
        // Example: with touchSlop 45, 30 px of travel counts as a hold and 60 px ends the press.
        if(view.moveDistance <= view.touchSlop) {
            view.interceptingTouch = true;
            if(view.canShowItemMenu()) {
                // Sends the view together with its last raw screen position, so the menu can be
                // placed at the finger.
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHOW_ITEM_MENU_POPUP, new Pair(view,view.currentPoint));
                view.dragCandidate = true;
                // The guard makes sure parents are asked only once; dispatchTouchEvent undoes the
                // request on up or cancel.
                if(!view.disallowIntercept) {
                    view.disallowIntercept = true;
                    view.requestDisallowInterceptTouchEvent(true);
                }
                // Items from the all-apps palette also start dragging after another 1000 ms of
                // holding still.
                if(view.fromAllAppsPalette) {
                    if(view.dragDelayTimer != null) {
                        view.dragDelayTimer.cancel();
                        view.dragDelayTimer = null;
                    }
                    view.dragDelayTimer = new DelayedCommand(1000L);
                    view.dragDelayTimer.setOnCommandResult(new DragStartCallback(view));
                    view.dragDelayTimer.execute();
                }
            } else {
                // Items that cannot show a menu go straight into a drag.
                view.startDragFromCenter();
            }
        } else {
            // The finger moved too far, so the view releases the rest of the gesture.
            view.pressed = false;
        }
    }
}
