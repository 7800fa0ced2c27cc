/*
 * Lookup table mapping the ordinals of three web-based LoginBehavior constants to case numbers 1,
 * 2 and 3. Unlisted ordinals keep the array default of 0, and a missing constant is skipped
 * through NoSuchFieldError.
 */
package app.social;

/**
 * Switch table for the web based {@link LoginBehavior} constants.
 */
public abstract class LoginBehaviorMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[LoginBehavior.values().length];
        try {
            mapping[LoginBehavior.FACEBOOK_APPLICATION_WEB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LoginBehavior.CHROME_CUSTOM_TAB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LoginBehavior.WEB_VIEW.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
