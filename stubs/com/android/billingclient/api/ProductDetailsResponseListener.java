/*
 * Stand-in for com.android.billingclient.api.ProductDetailsResponseListener (Play Billing), which no registry here
 * serves (shared/GUIDE.md, "Libraries (decided)"): hears the details of products.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

/** Hears the answer of BillingClient.queryProductDetailsAsync. */
public interface ProductDetailsResponseListener {
	void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList);
}
