/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): hears the outcome of consuming a purchase.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Hears the answer of BillingClient.consumeAsync. */
public interface ConsumeResponseListener {
	void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
