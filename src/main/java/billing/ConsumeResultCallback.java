/*
 * Turns the store's consume answer into a yes or no report on the adapter's listener.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Tells the adapter's listener whether the store consumed the purchase.
 */
public final class ConsumeResultCallback implements ConsumeResponseListener {
    public final BillingAdapter adapter;

    public ConsumeResultCallback(BillingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        if (adapter.listener != null) {
            // purchaseToken is not passed on: the report carries only the adapter and whether the
            // code was OK.
            adapter.listener.onInAppAdapterConsumeResult(adapter, result.getResponseCode() == BillingClient.BillingResponseCode.OK);
        }
    }
}
