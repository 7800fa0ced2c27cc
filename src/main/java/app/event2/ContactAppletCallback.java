/*
 * Completes a contact applet. When command 13 arrives with a UserContact, it puts the contact's
 * key under "_si" and the raw phone under "sp" in a fresh ItemBundle. It attaches the bundle to
 * the AppletCreateInfo and tells its listener the applet is ready. Other commands are ignored.
 */
package app.event2;

import com.qualavik.appframework.pattern.UICommandListener;
import com.peltazo.widelauncher.data.AppletCreateInfo;
import com.peltazo.widelauncher.data.ItemBundle;
import com.peltazo.widelauncher.data.UserContact;

public final class ContactAppletCallback implements UICommandListener {
    public final AppletCreateInfo createInfo;

    public ContactAppletCallback(AppletCreateInfo createInfo) {
        this.createInfo = createInfo;
    }

    @Override
    public void onUICommand(int commandId, Object param, int fromId, int toId) {
        switch (commandId) {
            case 13:
                UserContact user = (UserContact) param;
                ItemBundle bundle = new ItemBundle();
                bundle.put("_si", user.getKey());
                bundle.put("sp", user.getRawPhone());
                this.createInfo.setExtraParam(bundle);
                this.createInfo.getListener().onAppletCreateReady(this.createInfo);
                break;
        }
    }
}
