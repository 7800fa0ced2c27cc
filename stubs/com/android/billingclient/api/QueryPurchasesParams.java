/*
 * Stand-in for com.android.billingclient.api.QueryPurchasesParams (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): the product type whose purchases are asked for.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** The product type of a purchases query. */
public final class QueryPurchasesParams {
	final String productType;

	private QueryPurchasesParams(String productType) {
		this.productType = productType;
	}

	@NonNull
	public static Builder newBuilder() {
		return new Builder();
	}

	/** Builds the parameters. */
	public static final class Builder {
		private String productType;

		private Builder() {
		}

		@NonNull
		public Builder setProductType(@NonNull String productType) {
			this.productType = productType;
			return this;
		}

		@NonNull
		public QueryPurchasesParams build() {
			// An unset type passes; the library's build throws.
			return new QueryPurchasesParams(productType);
		}
	}
}
