/*
 * One class serves both owned-purchase steps of connecting, the one-time step and the subscription
 * step. The adapter's connectionState tells which step an answer belongs to. New purchases go into
 * the adapter's shared purchases list and through autoAcknowledge.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import inapp.AdapterInitState;

import java.util.List;

/**
 * Adds the owned purchases the store reports to the adapter's list. After the one-time purchases
 * it reads the subscriptions; after those the adapter is Connected and Opened. A failed query
 * keeps the step, so the next initAdapter asks again, and closes the state for now.
 */
public class MyPurchaseQueryCallback implements PurchasesResponseListener {
    public final BillingAdapter adapter;

    public MyPurchaseQueryCallback(BillingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        // If the adapter no longer holds a client, the answer is ignored and no state changes.
        if (adapter.billingClient == null) return;
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // Purchases added by an earlier step stay in the list. connectionState stays at the
            // step that failed, and the listener is not called here.
            adapter.setInitState(AdapterInitState.Closed);
            return;
        }
        for (Purchase purchase : purchases) {
            // Purchases already in the list, matched by token, are skipped, so answering twice
            // neither adds a purchase again nor acknowledges it again.
            if (adapter.findPurchaseByToken(purchase.getPurchaseToken()) != null) continue;
            adapter.purchases.add(purchase);
            adapter.autoAcknowledge(purchase);
        }
        // Any state other than RequestingMyPurchase counts as the end of the sequence. For
        // example, an answer that arrives in RequestingMySubscribe sets Connected and Opened.
        if (adapter.connectionState == ConnectionState.RequestingMyPurchase) {
            adapter.connectionState = ConnectionState.RequestingMySubscribe;
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            adapter.billingClient.queryPurchasesAsync(params, new SubscriptionQueryCallback(adapter));
        }
        else {
            adapter.connectionState = ConnectionState.Connected;
            adapter.setInitState(AdapterInitState.Opened);
        }
    }
}
