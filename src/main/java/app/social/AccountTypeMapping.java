/*
 * Lookup table from LoginTargetApp ordinals to switch case numbers; the one listed constant maps
 * to 1, and every other ordinal stays 0.
 */
package app.social;

import app.login.LoginTargetApp;

/**
 * Switch table for {@link LoginTargetApp} constants.
 */
public abstract class AccountTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoginTargetApp.values().length];
        try {
            mapping[LoginTargetApp.INSTAGRAM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
