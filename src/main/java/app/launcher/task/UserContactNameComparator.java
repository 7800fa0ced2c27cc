/*
 * Orders contacts by display name with case-sensitive String.compareTo; both names must be
 * non-null.
 */
package app.launcher.task;

import com.peltazo.widelauncher.data.UserContact;

import java.util.Comparator;

public final class UserContactNameComparator implements Comparator<UserContact> {
    @Override
    public int compare(UserContact a, UserContact b) {
        return a.getName().compareTo(b.getName());
    }
}
