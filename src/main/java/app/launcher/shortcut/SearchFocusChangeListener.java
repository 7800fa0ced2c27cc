/*
 * Starts keyboard tracking for a ShortcutLauncherView when its search field gains focus. It
 * creates an ImePaddingListener, registers it for inset and keypad up/down events, takes a
 * reference on InsetsPopupBase and dispatches the IME-visible event. Losing focus does nothing
 * here.
 */
package app.launcher.shortcut;

import android.view.View;

import app.ui.AppLogger;

import com.peltazo.widelauncher.popups.InsetsPopupBase;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

/**
 * The app list's search field got the focus: follows the keyboard (1110, 1116) until
 * stopIMEMonitoring, once per focus.
 */
public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final ShortcutLauncherView owner;

    public SearchFocusChangeListener(ShortcutLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // owner.imeObserver serves as the started flag. While it is set, later focus gains do
        // nothing, so no duplicate registrations or extra addRef calls happen.
        if (hasFocus && owner.imeObserver == null) {
            if (AppLogger.canLog)
                AppLogger.writeLog("ShorCutLauncherView startIMEMonitor");
            owner.imeObserver = new ImePaddingListener(owner);
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_INSET_CHANGED, owner.imeObserver);
            EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_KEYPAD_UP_DOWN, owner.imeObserver);

            InsetsPopupBase.addRef();
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_IME_VISIBLE, null);
        }
    }
}
