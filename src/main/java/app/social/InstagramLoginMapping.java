/*
 * Lookup table from LoginBehavior ordinals to switch case numbers 1 to 3 for three constants. Each
 * assignment catches NoSuchFieldError, so a constant absent at run time leaves its slot at 0 while
 * the other slots are still set.
 */
package app.social;

/**
 * Switch table for the Instagram {@link LoginBehavior} constants.
 */
public abstract class InstagramLoginMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoginBehavior.values().length];
        try {
            mapping[LoginBehavior.INSTAGRAM_APPLICATION_WEB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LoginBehavior.INSTAGRAM_CUSTOM_CHROME_TAB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LoginBehavior.INSTAGRAM_WEB_VIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
