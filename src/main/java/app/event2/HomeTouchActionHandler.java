/*
 * Connects the swipe-up layout, looked up in shared app state, to home-screen gestures and events.
 * init installs a HomeGestureListener on the layout, so the layout must already be stored under
 * "swipeUpLayout" by then. dispatchHomeTouchAction maps a gesture to the user's configured
 * function code and, outside edit mode, stops the swipe and dispatches that code as an action.
 * Events 1138, 1052 and 1081 each adjust the layout's swipe state.
 */
package app.event2;

import app.launcher.AppPrefs;
import app.launcher.GestureType;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;

import app.state.AppStateStore;
import app.launcher.LauncherHelper;

public class HomeTouchActionHandler extends ManagedHandler {
    public static SwipeUpDownLayout getSwipeUpLayout() {
        // Looked up on every call rather than cached, so it returns whatever layout the app state
        // holds at that moment.
        return (SwipeUpDownLayout) AppStateStore.getInstance().getValue("swipeUpLayout");
    }

    public static void dispatchHomeTouchAction(GestureType touchAction) {
        if (!AppStateStore.getInstance().getBoolean("isEditMode")) {
            String functionCode = AppPrefs.getInstance().getHomeTouchAction(touchAction);
            // With a null code for the gesture nothing happens, and the swipe is left untouched as
            // well.
            if (functionCode != null) {
                getSwipeUpLayout().stopSwipe(false, false);
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, functionCode);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        getSwipeUpLayout().setListener(new HomeGestureListener(this));
    }

    @Override
    public int[] getEventIds() {
        return new int[] { 1052, 1081, 1138 };
    }

    @Override
    public void handleEvent(int eventId, Object param) {
        switch (eventId) {
            case 1138:
                // Makes the layout ignore its next swipe once.
                getSwipeUpLayout().setIgnoreOnce(true);
                break;
            case 1052:
                // In edit mode this event leaves the swipe as it is.
                if (!AppStateStore.getInstance().getBoolean("isEditMode")) {
                    getSwipeUpLayout().stopSwipe(true, true);
                }
                break;
            case 1081:
                // The parameter is compared by identity with Boolean.TRUE, so a null parameter
                // counts as false.
                boolean forShortcut = ((Boolean) param == Boolean.TRUE);
                getSwipeUpLayout().stopSwipe(false, forShortcut);
                // In custom mode the move-to-home control is also hidden after the swipe stops.
                if (AppPrefs.getInstance().isCustomMode()) {
                    EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDE_MOVE_TO_HOME, null);
                }
                break;
        }
    }
}
