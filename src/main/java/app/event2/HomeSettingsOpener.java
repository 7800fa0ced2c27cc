/*
 * Confirm action that resets the preferred launcher through SettingPopup and then opens the system
 * home settings screen.
 */
package app.event2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.peltazo.widelauncher.popups.SettingPopup;

public final class HomeSettingsOpener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingPopup.resetPreferredLauncherAndOpenChooser(ManagedHandler.getMainActivity());

        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        ManagedHandler.getMainActivity().startActivity(intent);
    }
}
