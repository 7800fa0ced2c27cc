/*
 * Positive-button action of the confirm shown by HomeButtonLongClickListener. If the owning policy
 * reports isDefLauncher, it sets main menu type 1. Otherwise it shows a second confirm whose
 * positive button runs HomeSettingsOpener.
 */
package app.event2;

import android.content.DialogInterface;

import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.StringResourceIds;

import app.launcher.AppPrefs;

public final class DeleteHomeButtonConfirm implements DialogInterface.OnClickListener {
    public final HomeButtonLongClickListener owner;

    public DeleteHomeButtonConfirm(HomeButtonLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MainMenuPolicy policy = owner.owner;
        if (policy.isDefLauncher()) {
            AppPrefs.getInstance().setMainMenuType(1);
        } else {
            AppBaseActivity activity = ManagedHandler.getMainActivity();
            // Without a main activity the second confirm cannot be shown, so the click does
            // nothing.
            if (activity == null) return;

            activity.showConfirmMessage(null, policy.getString(StringResourceIds.confirm_delete_homebutton2), new HomeSettingsOpener(), null);
        }
    }
}
