/*
 * Dialog click listener that, for any button, sends the user from the main activity to the
 * accessibility service settings.
 */
package app.event2;

import android.content.DialogInterface;

import com.peltazo.widelauncher.WideAccessibilityService;

public final class EnableAccessibilityClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WideAccessibilityService.startServiceSetting(ManagedHandler.getMainActivity());
    }
}
