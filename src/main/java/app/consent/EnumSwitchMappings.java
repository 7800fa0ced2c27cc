/*
 * Builds three int tables once, at class load, each indexed by enum ordinal. They map ValueType,
 * DataSection and AdCategory constants to branch numbers starting at 1. A constant that gets no
 * entry, such as AdCategory.OTHER, keeps slot value 0, so a switch over it falls to its default.
 */
package app.consent;

// Ordinal-to-branch tables used by switches over the consent enums.
public abstract class EnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        // Each table is sized by values().length, so every ordinal has a slot. Each store sits in
        // its own try, so a constant that is absent at run time leaves its slot at 0 instead of
        // failing class initialization.
        int[] valueTypes = new int[ValueType.values().length];
        try {
            valueTypes[ValueType.ARRAY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[ValueType.BOOL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            valueTypes[ValueType.INT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = valueTypes;
        int[] sections = new int[DataSection.values().length];
        try {
            sections[DataSection.APP_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sections[DataSection.USER_DATA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = sections;
        // For example, this table ends up as {1, 2, 0} for MOBILE_APP_INSTALL, CUSTOM and OTHER,
        // in declaration order.
        int[] categories = new int[AdCategory.values().length];
        try {
            categories[AdCategory.MOBILE_APP_INSTALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            categories[AdCategory.CUSTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = categories;
    }
}
