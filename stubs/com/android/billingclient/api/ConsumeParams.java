/*
 * Stand-in for com.android.billingclient.api.ConsumeParams (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): names the purchase, by its token, that the call is about.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** The purchase token of the call. */
public final class ConsumeParams {
	private final String purchaseToken;

	private ConsumeParams(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	@NonNull
	public String getPurchaseToken() {
		return purchaseToken;
	}

	@NonNull
	public static Builder newBuilder() {
		return new Builder();
	}

	/** Builds the parameters. */
	public static final class Builder {
		private String purchaseToken;

		private Builder() {
		}

		@NonNull
		public Builder setPurchaseToken(@NonNull String purchaseToken) {
			this.purchaseToken = purchaseToken;
			return this;
		}

		/**
		 * Builds even with no token set, where the library's build() throws
		 * IllegalArgumentException.
		 */
		@NonNull
		public ConsumeParams build() {
			return new ConsumeParams(purchaseToken);
		}
	}
}
