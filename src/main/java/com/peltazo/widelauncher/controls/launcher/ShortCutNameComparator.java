/*
 * Orders ShortCuts by their String tags, ignoring case; both tags must be non-null Strings, as
 * SearchCommand sets them.
 */
package com.peltazo.widelauncher.controls.launcher;

import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.Comparator;

public final class ShortCutNameComparator implements Comparator<ShortCut> {

    @Override
    public int compare(ShortCut s1, ShortCut s2) {
        String name1 = (String)s1.getTag();
        String name2 = (String)s2.getTag();
        return name1.compareToIgnoreCase(name2);
    }

}
