/*
 * Runs one of three popup menu actions, chosen by the action code given at construction: 0 cancels
 * on a background tap, 1 hides the floating view for five minutes, and any other value opens the
 * floating-view settings. Clicks arrive through DebouncedClickListener's handleOnClick.
 */
package app.floating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.launcher.LauncherModel;
import app.ui.DebouncedClickListener;
import app.ui.SharedPrefs;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.MainActivity;
import com.peltazo.widelauncher.receiver.HelloPetAlarmReceiver;
import app.launcher.LauncherHelper;

public final class FloatingMenuClickListener extends DebouncedClickListener {
    public final QuickActionPopup popup;
    public final int action;

    public FloatingMenuClickListener(QuickActionPopup popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public final void handleOnClick(View v) {
        switch(action) {
        case 0: // background
            // A background tap only cancels when the popup allows cancelling and has not blocked
            // background cancel.
            if (popup.cancellable && !popup.blockBackgroundCancel)
                popup.handleBackgroundCancel();
            break;

        case 1: // hidden
            // The stored value is an absolute epoch-millisecond deadline: a tap at time t stores t
            // + 300000.
            long time = System.currentTimeMillis() + 5 * 60 * 1000; // 5 minute hide
            SharedPrefs.setConfigLong(popup.getContext(), "hide.floating.until", time);

            // Once the deadline is saved, listeners are told the floating view changed, and a
            // later check of whether to show it again is reserved.
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_FLOATING_VIEW_CHANGED, null);
            HelloPetAlarmReceiver.reserveCheckFloatingShow();

            popup.closePopupView();
            break;

        default: // settings
            // When the popup sits in its own window and the launcher is not resumed, settings are
            // reached by starting MainActivity in a fresh task with the action URI; otherwise the
            // same URI is dispatched as an action event.
            if(popup.inWindow && LauncherModel.getInstance().isLauncherResumed() == false) {
                Intent intent = new Intent(popup.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setData(Uri.parse("action?cmd=setting&target=floating"));

                // open app.
                Context act = LauncherModel.getInstance().getMainActivity();
                // The main activity starts it when one is available; else the popup's own context
                // does, and the new-task flag set above lets that work from a context that is not
                // an activity.
                if (act != null)
                    act.startActivity(intent);
                else
                    popup.getContext().startActivity(intent);
            }
            else {
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=setting&target=floating"));
            }

            popup.closePopupView();
            break;
        }
    }
}
