/*
 * Long-click listener that asks for confirmation before deleting the home button, passing itself
 * to DeleteHomeButtonConfirm so that handler can reach the owning policy.
 */
package app.event2;

import android.view.View;

import com.qualavik.appframework.base.AppBaseActivity;
import com.peltazo.widelauncher.StringResourceIds;

import app.dialog.DialogPopupFactory;

public final class HomeButtonLongClickListener implements View.OnLongClickListener {
    public final MainMenuPolicy owner;

    public HomeButtonLongClickListener(MainMenuPolicy owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        AppBaseActivity activity = ManagedHandler.getMainActivity();
        // Returns true on every path, so the long click is consumed even when no activity exists
        // to show the dialog.
        if (activity == null) return true;
        activity.showConfirmMessage (null, owner.getString(StringResourceIds.confirm_delete_homebuttom), new DeleteHomeButtonConfirm(this), null, DialogPopupFactory.DT_COMMON_CONFIRM_DELETE_DIALOG);
        return true;
    }
}
