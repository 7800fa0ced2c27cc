/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): told of the purchases a billing flow ends with.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** Hears new purchases, or why there are none. */
public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases);
}
