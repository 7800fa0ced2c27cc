/*
 * Turns the store's answer to an acknowledge request into a yes or no report on the adapter's
 * listener.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

/**
 * Tells the adapter's listener whether the store acknowledged the purchase.
 */
public class AcknowledgeResultCallback implements AcknowledgePurchaseResponseListener {
    public final BillingAdapter adapter;

    public AcknowledgeResultCallback(BillingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        // With no listener set, the answer is dropped. Only response code OK counts as success,
        // and any other code reports false.
        if (adapter.listener != null) {
            adapter.listener.onInAppAdapterAcknowledgeResult(adapter, result.getResponseCode() == BillingClient.BillingResponseCode.OK);
        }
    }
}
