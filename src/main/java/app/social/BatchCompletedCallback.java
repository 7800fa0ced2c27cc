package app.social;

/**
 * Responses for all requests in a batch should be given to this callback when all the requests
 * are finished.
 */
public interface BatchCompletedCallback {
    /**
     * The method that will be called when all requests in a batch are finished.
     *
     * @param batchResponses responses to all requests in this batch
     */
    void onBatchCompleted(com.facebook.h_2 batchResponses);
}
