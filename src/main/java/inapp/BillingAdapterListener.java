/*
 * Each callback names the adapter that raised it, so one listener can serve several; init reports
 * the AdapterInitState reached, and every other step reports a success flag.
 */
package inapp;

/**
 * Hears the outcome of each asynchronous step of an InAppAdapter.
 */
public interface BillingAdapterListener {
    void onInAppAdapterDisconnected(InAppAdapter inappAdapter);
    void onInAppAdapterInitResult(InAppAdapter inappAdapter, AdapterInitState initResult);
    void onInAppAdapterInventoryResult(InAppAdapter inappAdapter, boolean success);
    void onInAppAdapterPurchaseResult(InAppAdapter inappAdapter, boolean success);
    void onInAppAdapterConsumeResult(InAppAdapter inappAdapter, boolean success);
    void onInAppAdapterAcknowledgeResult(InAppAdapter inappAdapter, boolean success);
}
