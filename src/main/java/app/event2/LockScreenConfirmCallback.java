/*
 * Holds the owner, used only for a string, and the admin receiver component. onClick starts the
 * system's add-device-admin screen from the main activity with an explanation text.
 */
package app.event2;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Confirm-button listener of the lock-screen prompt (below API 28): asks the user to make the
 * app's lock-screen receiver a device admin, which the next lock_screen command then uses.
 */
public final class LockScreenConfirmCallback implements DialogInterface.OnClickListener {
    public final UriCommandHandler owner;
    public final ComponentName adminComponent;

    public LockScreenConfirmCallback(UriCommandHandler owner, ComponentName adminComponent) {
        this.owner = owner;
        this.adminComponent = adminComponent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The system screen asks for confirmation; the receiver becomes an admin only if the user
        // accepts there.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        // The explanation shown on the system screen comes from the owner's string resources.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, owner.getString(com.peltazo.widelauncher.StringResourceIds.main_menu_lock_screen_confirm));
        // Started from the main activity rather than the dialog; the which argument is not looked
        // at.
        ManagedHandler.getMainActivity().startActivity(intent);
    }
}
