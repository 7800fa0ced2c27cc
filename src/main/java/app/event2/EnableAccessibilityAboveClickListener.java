/*
 * Dialog click listener that ignores which button was pressed and opens the accessibility service
 * settings screen from the main activity.
 */
package app.event2;

import android.content.DialogInterface;

import com.peltazo.widelauncher.WideAccessibilityService;

public final class EnableAccessibilityAboveClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WideAccessibilityService.startServiceSetting(ManagedHandler.getMainActivity());
    }
}
