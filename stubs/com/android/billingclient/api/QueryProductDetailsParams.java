/*
 * Stand-in for com.android.billingclient.api.QueryProductDetailsParams (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): the products whose details are asked for.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** The products of a details query. */
public final class QueryProductDetailsParams {
	final List<Product> products;

	private QueryProductDetailsParams(List<Product> products) {
		this.products = products;
	}

	@NonNull
	public static Builder newBuilder() {
		return new Builder();
	}

	/** Builds the parameters. */
	public static final class Builder {
		private List<Product> products = new ArrayList<>();

		private Builder() {
		}

		@NonNull
		public Builder setProductList(@NonNull List<Product> productList) {
			this.products = new ArrayList<>(productList);
			return this;
		}

		@NonNull
		public QueryProductDetailsParams build() {
			// An empty list or mixed product types pass here; the library's build throws
			// IllegalArgumentException for either.
			return new QueryProductDetailsParams(products);
		}
	}

	/** A product id and its type. */
	public static final class Product {
		final String productId;
		final String productType;

		private Product(String productId, String productType) {
			this.productId = productId;
			this.productType = productType;
		}

		@NonNull
		public static Builder newBuilder() {
			return new Builder();
		}

		/** Builds a product. */
		public static final class Builder {
			private String productId;
			private String productType;

			private Builder() {
			}

			@NonNull
			public Builder setProductId(@NonNull String productId) {
				this.productId = productId;
				return this;
			}

			@NonNull
			public Builder setProductType(@NonNull String productType) {
				this.productType = productType;
				return this;
			}

			@NonNull
			public Product build() {
				// Unset id or type passes here; the library's build throws.
				return new Product(productId, productType);
			}
		}
	}
}
