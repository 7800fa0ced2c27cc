/*
 * On UI command 13, stores the picked contact's key under "_si" and its raw phone under "sp",
 * removes "si" and calls notifyControlChange; other command codes are ignored.
 */
package app.widget;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.UserContact;

public final class ContactPickListener implements UICommandListener {
    public final ContactControl owner;

    public ContactPickListener(ContactControl owner) {
        this.owner = owner;
    }

    @Override
    public void onUICommand(int cmd, Object param, int x, int y) {
        if (cmd == 13) {
            UserContact info = (UserContact)param;
            owner.getControlParam().put("_si", info.getKey());
            owner.getControlParam().put("sp", info.getRawPhone());
            owner.getControlParam().remove("si");
            owner.notifyControlChange();
        }
    }
}
