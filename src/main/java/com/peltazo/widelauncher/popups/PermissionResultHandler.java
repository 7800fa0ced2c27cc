/*
 * Handles the result of TimelinePopup's storage permission request. Other request codes return
 * false, and this code always returns true. Work is done only while the owner still has an
 * eventHandler: it unregisters that handler from the activity and refreshes the permission state.
 * It then reloads the timeline when timeline logging is on, or else shows a ProgressPopup that
 * reports to TimelineStartCommandListener once needRequestPermissions finds nothing left to
 * request.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.base.DefaultLifecycleHandler;

import app.launcher.AppPrefs;
import popup.PopupView;
import app.launcher.LauncherHelper;

public final class PermissionResultHandler extends DefaultLifecycleHandler {
    public final TimelinePopup owner;

    public PermissionResultHandler(TimelinePopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != LauncherHelper.REQ_STORAGE_PERMISSION)
            return false;

        // The non-null eventHandler is the gate: once it is cleared below, later results with this
        // code return true without doing anything.
        if (owner.eventHandler != null) {
            if ( owner.eventHandler != null) {
                AppBaseActivity a = owner.getBaseActivity();
                // Without an activity the handler stays registered and the field is kept, yet the
                // refresh below still runs.
                if ( a != null) {
                    a.unregisterActivityEventHandler(owner.eventHandler);
                    owner.eventHandler = null;
                }
            }

            try {
                owner.updatePermissionState();
                if (AppPrefs.getInstance().isTimelineLogEnabled())
                    owner.loadTimeline(true);
                else {
                    String[] necessaryPermissions = owner.getNeededPermissions();
                    AppBaseActivity baseActivity = owner.getBaseActivity();
                    if (baseActivity != null && !baseActivity.needRequestPermissions(necessaryPermissions)) {
                        PopupView progress = new ProgressPopup(owner.getContext(), owner.getPopupController());
                        progress.setUiCommandListener(new TimelineStartCommandListener(owner));
                        progress.show();
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return true;
    }
}
