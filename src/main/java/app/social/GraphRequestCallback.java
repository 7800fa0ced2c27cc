package app.social;

/**
 * Callback interface for Facebook Graph API request results.
 */
public interface GraphRequestCallback {
    /**
     * Receives the finished request's response; nothing is returned to the caller.
     */
    void onCompleted(com.facebook.i_2 response);
}
