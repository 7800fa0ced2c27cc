package app.launcher.shortcut;

import android.view.View;

import app.ui.AppLogger;

import com.peltazo.widelauncher.popups.InsetsPopupBase;

import com.qualavik.appframework.pattern.EventDispatcher;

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
        if (hasFocus && owner.imeObserver == null) {
            if (AppLogger.canLog)
                AppLogger.writeLog("ShorCutLauncherView startIMEMonitor");
            owner.imeObserver = new ImePaddingListener(owner);
            EventDispatcher.getInstance().registerObserver(1110, owner.imeObserver);
            EventDispatcher.getInstance().registerObserver(1116, owner.imeObserver);

            InsetsPopupBase.addRef();
            EventDispatcher.getInstance().dispatchEvent(1060, null);
        }
    }
}
