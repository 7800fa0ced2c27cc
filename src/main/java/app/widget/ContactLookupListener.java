/*
 * Handles a completed UserContactLoader by storing the found contact and then either calling
 * refreshContact or showing the placeholder. It then keeps the params in step with the contact: a
 * legacy "si" key is moved to "_si", and "sp" is synced to the contact's raw phone.
 */
package app.widget;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.DrawableIds;
import com.peltazo.widelauncher.data.ItemBundle;

import app.launcher.task.UserContactLoader;
import app.ui.TextHelper;

public final class ContactLookupListener implements OnCommandCompletedListener {
    public final ContactControl owner;

    public ContactLookupListener(ContactControl owner) {
        this.owner= owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // Cleared first, so that refreshContact's in-progress guard does not see a finished
        // lookup.
        owner.lookupCommand = null;
        UserContactLoader loadCmd = (UserContactLoader)cmd;
        owner.contact = loadCmd.getResult();
        if (owner.contact != null) {
            owner.refreshContact();
        } else {
            owner.iconView.setImageResource(DrawableIds.img_unknown);
        }

        // si가 있다면 _si로 옮겨 저장한다.
        ItemBundle param = owner.getControlParam();
        String si = param.getString("si");
        // A legacy "si" key is always moved, and "sp" is written from the contact, followed by a
        // change notification.
        if (si != null) {
            param.remove("si");
            param.putString("_si", si);
            if (owner.contact != null) {
                String sp = owner.contact.getRawPhone();
                param.putString("sp", sp);
            }
            owner.notifyControlChange();
        } else {
            if (owner.contact != null) {
                param.remove("_pn");
                String sp = param.getString("sp");
                String newSP = owner.contact.getRawPhone();
                // Notifies only when the phone actually changed. Removing "_pn" on its own does
                // not trigger a notification.
                if (TextHelper.isEqualString(sp, newSP) == false) {
                    param.putString("sp", newSP);
                    owner.notifyControlChange();
                }
            }
        }
    }
}
