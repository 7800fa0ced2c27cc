/*
 * Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing), which no registry
 * here serves (shared/GUIDE.md, "Libraries (decided)"): hears the outcome of acknowledging a purchase.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Hears the answer of BillingClient.acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {
	void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult);
}
