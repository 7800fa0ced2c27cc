/*
 * Stand-in for com.android.billingclient.api.PendingPurchasesParams (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): whether the app takes pending purchases.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Which pending purchases the app takes. */
public final class PendingPurchasesParams {
	private PendingPurchasesParams() {
	}

	@NonNull
	public static Builder newBuilder() {
		return new Builder();
	}

	/** Builds the parameters. */
	public static final class Builder {
		private Builder() {
		}

		@NonNull
		public Builder enableOneTimeProducts() {
			return this;
		}

		/**
		 * Builds even without enableOneTimeProducts, which the library's build() requires.
		 */
		@NonNull
		public PendingPurchasesParams build() {
			return new PendingPurchasesParams();
		}
	}
}
