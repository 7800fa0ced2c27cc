/*
 * A popup over the app list for choosing which launcher apps are hidden, or only viewing them when
 * read-only. Selection changes only mark the popup as changed. On dismiss, a changed selection is
 * saved to AppPrefs and two events are dispatched so launcher pages are cleared and listeners
 * learn the new hidden set.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;

import com.qualavik.appframework.pattern.EventDispatcher;
import com.peltazo.widelauncher.StringResourceIds;

import app.launcher.AppPrefs;
import app.launcher.LauncherModel;
import popup.PopupHost;
import app.launcher.LauncherHelper;

public class HiddenAppsPopupView extends AppListPopup {

    public final boolean readOnly;

    public HiddenAppsPopupView(Context context, PopupHost popupController, boolean readOnly) {
        super(context, popupController);
        this.readOnly = readOnly;
        // Read-only mode turns selection off, so the list can only be viewed.
        allowSelection = !readOnly;
    }

    @Override
    public final void saveSelection() {
        // Only flags the change, so several toggles lead to a single save when the popup is
        // dismissed.
        changed = true;
   }

    @Override
    public void dismiss() {
        super.dismiss();
        // With no change, dismissing writes nothing and sends no events.
        if(changed) {
            AppPrefs.getInstance().setHidingAppsMap(selectedKeys);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_CLEAR_LAUNCHER_PAGES, Boolean.TRUE);
            EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_HIDDEN_APP_CHANGED, selectedKeys);
        }
    }

    @Override
    public String getCommaSeparatedString() {
        return AppPrefs.getInstance().getHidingAppsString();
    }

    /**
     * Counts only saved keys that still resolve to a launcher activity. For example, if "a,b" is
     * saved and b is no longer found, the count is 1. With no saved string, the count is 0.
     */
    public int getHidingAppCount() {
        String strVal = AppPrefs.getInstance().getHidingAppsString();
        int count = 0;
        if(strVal!=null) {
            String[] keys = strVal.split(",");
            for(String key : keys) {
                LauncherActivityInfo ai = LauncherModel.getInstance().findLauncherActivityInfo(key);
                if(ai!=null)
                    count++;
            }
        }
        return count;
    }

    @Override
    public String getTitle() {
        // In read-only mode the title carries the live count, for example "…(3)".
        return readOnly ? getString(StringResourceIds.setting_hide_app_readonly_title) + "(" + getHidingAppCount() + ")"
            : getString(StringResourceIds.setting_hide_app_title);
    }

    @Override
    public String getPrefName() {
        return null;
    }
}
