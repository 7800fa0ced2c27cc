/*
 * Handles the two answers the billing client gives about its connection. A successful set-up moves
 * the adapter to RequestingMyPurchase and hands off to MyPurchaseQueryCallback. A failed set-up or
 * a disconnect sets connectionState to None and the init state to Closed.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import inapp.AdapterInitState;

/**
 * Once the store connection is set up, reads the owned one-time purchases; a failed set-up or a
 * lost connection closes the adapter's state and tells its listener.
 */
public final class ConnectionCallback implements BillingClientStateListener {
    public final BillingAdapter adapter;

    public ConnectionCallback(BillingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // If the adapter no longer holds a client, a late set-up answer is ignored and no state
        // changes.
        if (adapter.billingClient == null) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A failed set-up does not call onInAppAdapterDisconnected. The only report is the
            // Closed init state.
            adapter.connectionState = ConnectionState.None;
            adapter.setInitState(AdapterInitState.Closed);
            return;
        }
        adapter.connectionState = ConnectionState.RequestingMyPurchase;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        adapter.billingClient.queryPurchasesAsync(params, new MyPurchaseQueryCallback(adapter));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Resets the adapter even from Connected, so the adapter's state never shows it as usable
        // after the link is lost.
        adapter.connectionState = ConnectionState.None;
        adapter.setInitState(AdapterInitState.Closed);
        if (adapter.listener != null) adapter.listener.onInAppAdapterDisconnected(adapter);
    }
}
