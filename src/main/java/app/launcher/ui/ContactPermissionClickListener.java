/*
 * Handles a debounced click in one of two fixed modes, chosen by the constructor used: asking the
 * main activity for the contacts permission, or showing a help message in it.
 */
package app.launcher.ui;

import android.view.View;

import app.launcher.LauncherModel;
import app.ui.DebouncedClickListener;

import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.main.uiHandler.PaletteGalleryView;
import app.launcher.LauncherHelper;

// mode 0 asks for the contacts permission, any other mode shows the nine page help
public final class ContactPermissionClickListener extends DebouncedClickListener {
    public final int mode;

    public ContactPermissionClickListener() {
        this.mode = 0;
    }

    @Override
    public final void handleOnClick(View view) {
        int i = this.mode;
        if (i == 0) {
            AppBaseActivity mainActivity = LauncherModel.getInstance().getMainActivity();
            // With no main activity the click does nothing; REQ_COMMON_CONTACTS is the request
            // code the activity receives with the permission result.
            if (mainActivity != null) {
                mainActivity.requestPermissions(LauncherHelper.REQ_COMMON_CONTACTS, new String[]{"android.permission.READ_CONTACTS"});
            }
        } else {
            AppBaseActivity mainActivity2 = LauncherModel.getInstance().getMainActivity();
            mainActivity2.showMessage(mainActivity2.getString(StringResourceIds.nine_page_help));
        }
    }

    /**
     * Selects mode 1; the view argument only picks this constructor and is not stored.
     */
    public ContactPermissionClickListener(PaletteGalleryView view) {
        this.mode = 1;
    }
}
