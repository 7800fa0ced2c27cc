/*
 * On any dialog button, dispatches EVTID_EXEC_ACTION with the URI action?cmd=store to whatever
 * listens for that event.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;
import android.net.Uri;

import com.qualavik.appframework.pattern.EventDispatcher;
import app.launcher.LauncherHelper;

public final class StoreDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_EXEC_ACTION, Uri.parse("action?cmd=store"));
        
    }
    
}
