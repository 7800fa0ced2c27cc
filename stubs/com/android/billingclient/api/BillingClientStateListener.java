/*
 * Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing), which no registry here
 * serves (shared/GUIDE.md, "Libraries (decided)"): told when the connection to the store is set up or lost.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Hears the outcome of BillingClient.startConnection. */
public interface BillingClientStateListener {
	void onBillingSetupFinished(@NonNull BillingResult billingResult);

	void onBillingServiceDisconnected();
}
