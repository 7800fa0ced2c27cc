package app.social;

/**
 * Callback interface for results.
 */
public interface LoginCallback {
    /**
     * Outcomes carry no data; a cancel is reported apart from an error.
     */
    void onSuccess();
    void onCancel();
    void onError();
}
