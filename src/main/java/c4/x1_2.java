/*
 * Builds a table that maps b4.b_2 ordinals to cases 1, 2 and 3 for SUSPEND, DROP_LATEST and
 * DROP_OLDEST. Each entry is guarded, so a constant that is missing at runtime leaves its slot at
 * 0.
 */
package c4;

public abstract class x1_2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[b4.b_2.values().length];
        try {
            mapping[b4.b_2.SUSPEND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[b4.b_2.DROP_LATEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[b4.b_2.DROP_OLDEST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
