/*
 * Fills a table indexed by ordinal once, during class initialization: 1 for MTML_INTEGRITY_DETECT
 * and 2 for MTML_APP_EVENT_PREDICTION.
 */
package usecase;

// Branch index of each UseCase for switches over the enum.
public abstract class UseCaseSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[UseCase.values().length];
        // A NoSuchFieldError leaves that slot at 0 instead of aborting initialization.
        try {
            mapping[UseCase.MTML_INTEGRITY_DETECT.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            mapping[UseCase.MTML_APP_EVENT_PREDICTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
