/*
 * Names two use cases and maps each to two fixed strings: a short key from toKey and a use-case
 * name from toUseCase.
 */
package usecase;

import kotlin.NoWhenBranchMatchedException;

public enum UseCase {
    MTML_INTEGRITY_DETECT,

    MTML_APP_EVENT_PREDICTION;

    public final String toKey() {
        switch (this) {
            case MTML_INTEGRITY_DETECT:
                return "integrity_detect";
            case MTML_APP_EVENT_PREDICTION:
                return "app_event_pred";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final String toUseCase() {
        switch (this) {
            case MTML_INTEGRITY_DETECT:
                return "MTML_INTEGRITY_DETECT";
            case MTML_APP_EVENT_PREDICTION:
                // This string differs from the constant's own name, so name() cannot stand in for
                // toUseCase.
                return "MTML_APP_EVENT_PRED";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
