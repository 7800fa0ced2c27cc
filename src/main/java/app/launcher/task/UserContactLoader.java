/*
 * Resolves one contact, first from a key whose first two underscore-separated parts are a string
 * and a number, then from the phone number if the key gave nothing, and writes any contact found
 * into UserContactCache.
 */
package app.launcher.task;

import app.launcher.UserContactCache;

import com.peltazo.widelauncher.data.UserContact;

public class UserContactLoader extends ContactLoadCommand {

    public final String key;
    public String phone;
    public UserContact userContact;

    public UserContactLoader(final String key) {
        this.key = key;
    }

    public UserContactLoader(final String key, final String phone) {
        this.key = key;
        this.phone = phone;
    }

    public String getKey() {
        return key;
    }

    public UserContact getResult() {
        return userContact;
    }

    @Override
    public void handleCommand()
    {
        if(key != null) {
            String[] s = key.split("_");

            // Example: key x_15 calls getUserContactByCid("x", 15); only the first two parts of
            // the split are used.
            userContact = ContactLoadCommand.getUserContactByCid(s[0], Long.valueOf(s[1]));
        }

        if(userContact == null && phone != null) {

            userContact = ContactLoadCommand.getUserContactByPhone("call", phone);
        }

        if(userContact != null)
            UserContactCache.getInstance().updateUserContact(userContact);
    }
}
