/*
 * On event 1058, outside edit mode, dismisses every popup on the main activity and stops the
 * swipe-up layout's slide view if it is showing.
 */
package app.event2;

import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import popup.PopupHost;
import app.state.AppStateStore;

public class SwipeCloseHandler extends ManagedHandler {
    @Override
    public int[] getEventIds() {
        return new int[] { 1058 };
    }

    @Override
    public void handleEvent(int evtId, Object data) {
        if (evtId != 1058 || AppStateStore.getInstance().getBoolean("isEditMode")) {
            return;
        }
        AppBaseActivity actv = getMainActivity();
        PopupHost ctrl = actv.getPopupController();
        if (ctrl.hasPopupView()) {
            ctrl.dismissAllPopupView(false);
        }

        // The value stored as swipeUpLayout must be a SwipeUpDownLayout, or this cast throws.
        SwipeUpDownLayout slider = (SwipeUpDownLayout) AppStateStore.getInstance().getValue("swipeUpLayout");
        if (slider.isShowingSlideView()) {
            slider.stopSwipe(false, false);
        }
        
        
    }
}
