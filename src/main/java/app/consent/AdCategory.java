/*
 * Lists three ad categories, with a shared companion instance held in a static field.
 */
package app.consent;

public enum AdCategory {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;
    public static final AdCategoryCompanion Companion = new AdCategoryCompanion(null);
}
