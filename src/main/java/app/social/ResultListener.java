package app.social;

/**
 * Callback interface for operation results.
 */
public interface ResultListener {
    /**
     * Neither outcome carries data; callers learn only success or failure.
     */
    void onSuccess();
    void onError();
}
