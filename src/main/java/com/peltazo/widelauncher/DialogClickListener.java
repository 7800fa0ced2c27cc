/*
 * Runs the activity's pending actions whenever any dialog button is pressed; the dialog and
 * which-button arguments are ignored.
 */
package com.peltazo.widelauncher;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.processPendingActions();
    }
}
