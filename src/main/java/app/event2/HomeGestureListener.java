/*
 * Gesture listener for the home screen's swipe-up layout. Gestures are acted on only when the main
 * activity exists, no popup is shown, the slide view is hidden and edit mode is off. Recognised
 * flings and pinches are mapped to launcher gesture types and passed to
 * HomeTouchActionHandler.dispatchHomeTouchAction. When the slide view's shown state changes, it
 * notifies the launcher popup view from shared app state. On showing, it also ends drags, blurs
 * the background and schedules the app menu guide check if its flag is set. In both cases it
 * dispatches the control pad visibility event.
 */
package app.event2;

import app.launcher.GestureType;
import app.launcher.ui.GestureCheckListener;
import app.ui.SharedPrefs;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.controls.SwipeUpDownLayout;
import com.peltazo.widelauncher.popups.SearchLauncherView;

import app.state.AppStateStore;

import gesture.SwipeGestureDetector;

import popup.PopupHost;
import app.launcher.LauncherHelper;

public final class HomeGestureListener implements GestureCheckListener {
    public final HomeTouchActionHandler owner;

    public HomeGestureListener(HomeTouchActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public boolean canCheckGesture() {
        // Every condition in this chain must hold. A null activity, null popup controller or null
        // swipe layout makes the answer false instead of throwing.
        AppBaseActivity activity = ManagedHandler.getMainActivity();
        if (activity != null) {
            PopupHost popupController = activity.getPopupController();
            if (popupController != null && !popupController.hasPopupView()) {
                SwipeUpDownLayout swipeLayout = HomeTouchActionHandler.getSwipeUpLayout();
                if (swipeLayout != null && !swipeLayout.isShowingSlideView()) {
                    if (!AppStateStore.getInstance().getBoolean("isEditMode")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onCheckedGesture(SwipeGestureDetector detector, gesture.GestureType gesture) {
        // The checks are repeated at the moment of handling, so a gesture is dropped if a popup
        // opened, the slide view appeared or edit mode began after detection.
        if (this.canCheckGesture()) {
            // 현재 상태에서 체크한 제스처를 실행할 수 있는 경우 처리
            switch (gesture) {
                case FlingDown:
                    HomeTouchActionHandler.dispatchHomeTouchAction(GestureType.SwipeDown);
                    break;
                case FlingDown2:
                    HomeTouchActionHandler.dispatchHomeTouchAction(GestureType.SwipeDown2);
                    break;
                case FlingUp2:
                    HomeTouchActionHandler.dispatchHomeTouchAction(GestureType.SwipeUp2);
                    break;
                case FlingLeft2:
                    HomeTouchActionHandler.dispatchHomeTouchAction(GestureType.SwipeLeft2);
                    break;
                case FlingRight2:
                    HomeTouchActionHandler.dispatchHomeTouchAction(GestureType.SwipeRight2);
                    break;
                case PinchIn:
                    HomeTouchActionHandler.dispatchHomeTouchAction(GestureType.PinchIn);
                    break;
                case PinchOut:
                    HomeTouchActionHandler.dispatchHomeTouchAction(GestureType.PinchOut);
                    break;
            }
        }
    }

    @Override
    public void onSwipeStateChanged(boolean checkShow) {
        // The popup view is looked up in shared app state under "launcherPopupView" on each state
        // change rather than held by this listener.
        SearchLauncherView popupView = (SearchLauncherView) AppStateStore.getInstance().getValue("launcherPopupView");

        if (checkShow) {
            // Showing first ends any drag in progress and blurs the popup background, then lets
            // the view run its own onShow.
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FINISH_DRAG, null);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_LAUNCHER_POPUP_BG_BLUR, null);
            popupView.onShow();

            if (SharedPrefs.getConfigBool(this.owner.getAppContext(), "app.need.app.menu.guide", false)) {
                // The guide check is deferred to a managed timer. AppMenuGuideCallback reads the
                // flag again when it fires and also skips search-only mode.
                this.owner.addManagedTimer(1L, 1016, null, new AppMenuGuideCallback(this, popupView));
            }
        } else {
            popupView.onHide();
        }

        // Dispatched in both branches with the new shown state, so the control pad visibility
        // follows the slide view.
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CONTROL_PAD_VISIBLE, checkShow);
    }
}
