/*
 * Keeps UserContact objects in memory by key, with synchronized reads and updates.
 */
package app.launcher;

import com.peltazo.widelauncher.data.UserContact;

import java.util.ArrayList;
import java.util.HashMap;

public class UserContactCache {
    public static UserContactCache instance;
    /**
     * Keyed by UserContact.getKey(); adding a contact whose key already exists replaces the stored
     * one.
     */
    public final HashMap contactsByKey = new HashMap<String, UserContact>();

    public static UserContactCache getInstance() {
        if (instance == null) instance = new UserContactCache();
        return instance;
    }

    public synchronized UserContact getCachedContact(String key) {
        return (UserContact)contactsByKey.get(key);
    }

    public synchronized void updateUserContact(UserContact contact) {
        contactsByKey.put(contact.getKey(), contact);
    }

    /**
     * Each contact is stored under its key, so if two in the list share a key, the later one wins.
     */
    public synchronized void updateUserContacts(ArrayList<UserContact> contacts) {
        for (UserContact c : contacts) {
            contactsByKey.put(c.getKey(), c);
        }
    }
}
