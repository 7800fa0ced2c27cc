package app.social;

/**
 * Category of a request error.
 */
public enum LoginErrorCategory {
    /**
     * Declaration order sets each constant's ordinal and the order of values().
     */
    LOGIN_RECOVERABLE,
    OTHER,
    TRANSIENT,
}
