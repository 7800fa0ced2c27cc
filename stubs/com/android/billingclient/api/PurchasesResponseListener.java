/*
 * Stand-in for com.android.billingclient.api.PurchasesResponseListener (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): hears the purchases the user owns.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.List;

/** Hears the answer of BillingClient.queryPurchasesAsync. */
public interface PurchasesResponseListener {
	void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
