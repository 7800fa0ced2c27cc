package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;

import app.launcher.AppPrefs;
import popup.PopupView;
import app.launcher.LauncherHelper;

/**
 * Only request code 141 is handled. Other codes return false so other handlers still receive them.
 */
public final class PermissionResultHandler extends DefaultLifecycleHandler {
    public final TimelinePopup owner;

    public PermissionResultHandler(TimelinePopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != LauncherHelper.REQ_STORAGE_PERMISSION)
            return false;

        TimelinePopup p = owner;
        // This acts only while the handler is still registered, and it unregisters itself, so the
        // work runs at most once.
        if (p.eventHandler != null) {
            if ( p.eventHandler != null) {
                AppBaseActivity a = p.getBaseActivity();
                if ( a != null) {
                    a.unregisterActivityEventHandler(p.eventHandler);
                    p.eventHandler = null;
                }
            }

            try {
                p.updatePermissionState();
                // With timeline logging on, the timeline is reloaded. Otherwise a progress popup
                // starts it, but only once no needed permission is still missing.
                if (AppPrefs.getInstance().isTimelineLogEnabled())
                    p.loadTimeline(true);
                else {
                    String[] necessaryPermissions = p.getNeededPermissions();
                    AppBaseActivity baseActivity = p.getBaseActivity();
                    if (baseActivity != null && !baseActivity.needRequestPermissions(necessaryPermissions)) {
                        PopupView progress = new ProgressPopup(p.getContext(), p.getPopupController());
                        progress.setUiCommandListener(new TimelineStartCommandListener(p));
                        progress.show();
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // The result counts as handled even when the work above threw or was skipped.
        return true;
    }
}
