/*
 * Receives product details from the store, stores them in the adapter's static cache by product
 * id, and either starts a subscription details query or reports the inventory result.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * Caches the product details the store answers. When subscription ids came along with the
 * one-time ids, they are queried next and that answer ends the inventory; otherwise the listener
 * hears the inventory result now.
 */
public final class ProductDetailsCallback implements ProductDetailsResponseListener {
    public final BillingAdapter adapter;
    /**
     * Subscription ids to query after this answer, handed to queryProductDetails.
     */
    public final List<String> subsId;

    public ProductDetailsCallback(BillingAdapter adapter, List<String> subsId) {
        this.adapter = adapter;
        this.subsId = subsId;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        // If the adapter no longer holds a client, the answer is ignored and the listener is not
        // called.
        if (adapter.billingClient == null) return;
        boolean success = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
        if (success) {
            for (ProductDetails productDetails : details) {
                // The cache is static, so entries outlive this adapter, and a later answer for the
                // same id replaces the earlier entry.
                BillingAdapter.productDetailsCache.put(productDetails.getProductId(), productDetails);
            }
            // When queryProductDetails returns true, this callback returns without reporting and
            // leaves the inventory result to the next answer.
            if (adapter.queryProductDetails(subsId, BillingClient.ProductType.SUBS, null)) return;
        }
        // A failed answer reports false at once, and no subscription query is made.
        if (adapter.listener != null) adapter.listener.onInAppAdapterInventoryResult(adapter, success);
    }
}
