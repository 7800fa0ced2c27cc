/*
 * Adds the given message's package to a comma-separated block list kept under the config key
 * app.block.noti.apps when the dialog button is clicked.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;

import com.peltazo.widelauncher.db.message.Message;

import app.ui.SharedPrefs;

import java.util.HashMap;
import java.util.Set;

public final class BlockNotiAppListener implements DialogInterface.OnClickListener {
    public final NotiListPopup owner;
    public final Message message;

    public BlockNotiAppListener(NotiListPopup owner, Message message) {
        this.owner = owner;
        this.message = message;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String value = SharedPrefs.getConfigString(owner.getContext(), "app.block.noti.apps", null);
        // With nothing stored yet, the list starts as just this one package name.
        if (value == null) {
            SharedPrefs.setConfigString(owner.getContext(), "app.block.noti.apps", message.getPackageName(true));
        } else {
            String[] apps = value.split(",");

            // Putting the entries into a map drops duplicates, so blocking an app already listed
            // keeps it once. The rebuilt string follows HashMap key order, not the stored order:
            // stored "a,b" plus "b" gives two keys, written as a and b in either order.
            HashMap<String, Boolean> appMap = new HashMap<String, Boolean>();
            for (String app : apps) {
                appMap.put(app, Boolean.TRUE);
            }
            appMap.put(message.getPackageName(true), Boolean.TRUE);

            Set<String> blockApps = appMap.keySet();
            StringBuffer sb = new StringBuffer();
            for (String app : blockApps) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(app);
            }
            String newValue = sb.toString();
            SharedPrefs.setConfigString(owner.getContext(), "app.block.noti.apps", newValue);
        }
    }
    
}
