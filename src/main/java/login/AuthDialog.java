/*
 * Dialog built from a FragmentActivity and a theme that keeps a reference to its DeviceAuthDialog;
 * back presses keep the default Dialog behaviour.
 */
package login;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.facebook.login.DeviceAuthDialog;

public final class AuthDialog extends Dialog {
    public final DeviceAuthDialog owner;

    public AuthDialog(DeviceAuthDialog owner, FragmentActivity context, int theme) {
        super(context, theme);
        this.owner = owner;
    }

    @Override // android.app.Dialog
    public void onBackPressed() {
        super.onBackPressed();
    }
}
