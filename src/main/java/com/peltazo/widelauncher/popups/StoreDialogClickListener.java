package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;
import android.net.Uri;

import com.qualavik.appframework.pattern.EventDispatcher;

public final class StoreDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button sends event 1114 with the store action Uri.
        EventDispatcher.getInstance().dispatchEvent(1114, Uri.parse("action?cmd=store"));
        
    }
    
}
