/*
 * Receives the outcome of a purchase flow, merges any new purchases into the adapter's list and
 * tells the adapter's listener how the flow ended.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Hears the end of a billing flow: the new purchases join the adapter's list (auto-acknowledged
 * where the prefix says so) and the listener hears whether anything was bought. A cancelled or
 * failed flow reports false.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final BillingAdapter adapter;

    public PurchaseUpdateListener(BillingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Success needs both an OK code and at least one purchase. An OK code with a null or empty
        // list reports false.
        boolean success = result.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty();
        if (success) {
            for (Purchase purchase : purchases) {
                // A purchase whose token is already known is neither added again nor acknowledged
                // again, but the flow still reports success.
                if (adapter.findPurchaseByToken(purchase.getPurchaseToken()) != null) continue;
                adapter.purchases.add(purchase);
                adapter.autoAcknowledge(purchase);
            }
        }
        if (adapter.listener != null) adapter.listener.onInAppAdapterPurchaseResult(adapter, success);
    }
}
