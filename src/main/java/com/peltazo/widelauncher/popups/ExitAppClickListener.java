/*
 * Dialog button listener that forwards any button press to the settings popup's onExitApp, passing
 * the view stored at construction; which button was pressed is not checked.
 */
package com.peltazo.widelauncher.popups;

import android.content.DialogInterface;
import android.view.View;

public final class ExitAppClickListener implements DialogInterface.OnClickListener {
    public final SettingPopup listener;
    public final View view;

    public ExitAppClickListener(SettingPopup owner, View b) {
        super();
        listener = owner;
        view = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onExitApp(view);
    }
}
