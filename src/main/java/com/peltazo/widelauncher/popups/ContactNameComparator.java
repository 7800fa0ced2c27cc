/*
 * Sorts contacts by name, ignoring case, with null names placed after all named contacts.
 */
package com.peltazo.widelauncher.popups;

import com.peltazo.widelauncher.data.UserContact;

import java.util.Comparator;

public final class ContactNameComparator implements Comparator<UserContact> {
    @Override
    public int compare(UserContact o1, UserContact o2) {
        String s1 = o1.getName();
        String s2 = o2.getName();
        if(s1 == null) {
            // Two null names compare equal; a null name against a non-null one returns 1, pushing
            // it to the end.
            return (s2 == null) ? 0 : 1;
        } else {
            // Example: "bob" vs "Alice" compares 'b' with 'a' ignoring case, so Alice sorts first.
            return (s2 == null) ? -1 : s1.compareToIgnoreCase(s2);
        }
    }
}
