package usecase;

// Branch index of each UseCase for switches that test the cases in reverse order.
public abstract class ReverseUseCaseSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Same slots as UseCaseSwitchMap with the branch numbers swapped. Adding a constant means
        // updating both maps.
        int[] mapping = new int[UseCase.values().length];
        try {
            mapping[UseCase.MTML_APP_EVENT_PREDICTION.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            mapping[UseCase.MTML_INTEGRITY_DETECT.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
