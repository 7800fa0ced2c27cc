/*
 * Handles OK on the rationale dialog by requesting the permissions a wall needs.
 */
package offerwalls;

import android.content.DialogInterface;

import com.peltazo.widelauncher.offerwall.OfferwallActivity;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

/**
 * OK on the dialog that says why a wall needs permissions: asks for them (request 126, which
 * opens the pending wall once granted).
 */
public final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    public final OfferwallActivity activity;
    public final ArrayList<String> permissions;

    public PermissionRationaleListener(OfferwallActivity activity, ArrayList<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list becomes an array for the framework call; which is not read, so this runs for
        // whatever button it is attached to.
        activity.requestPermissions(permissions.toArray(new String[0]), LauncherHelper.REQ_OFFERWALL_PERMISSION);
    }
}
