package app.social;

/** Debug flags for Facebook SDK logging. */
public enum DebugFlag {
    /**
     * Ordinals follow declaration order, so inserting a flag shifts later ones.
     */
    REQUESTS,
    INCLUDE_ACCESS_TOKENS,
    INCLUDE_RAW_RESPONSES,
    CACHE,
    APP_EVENTS,
    DEVELOPER_ERRORS,
    GRAPH_API_DEBUG_WARNING,
    GRAPH_API_DEBUG_INFO,
}
