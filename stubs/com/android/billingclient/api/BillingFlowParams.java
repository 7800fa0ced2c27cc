/*
 * Stand-in for com.android.billingclient.api.BillingFlowParams (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): the products a billing flow is to sell.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** The products of a billing flow. */
public final class BillingFlowParams {
	final List<ProductDetailsParams> products;

	private BillingFlowParams(List<ProductDetailsParams> products) {
		this.products = products;
	}

	@NonNull
	public static Builder newBuilder() {
		return new Builder();
	}

	/** Builds the parameters. */
	public static final class Builder {
		private List<ProductDetailsParams> products = new ArrayList<>();

		private Builder() {
		}

		@NonNull
		public Builder setProductDetailsParamsList(@NonNull List<ProductDetailsParams> productDetailsParamsList) {
			this.products = new ArrayList<>(productDetailsParamsList);
			return this;
		}

		/**
		 * Builds with an empty product list, where the library's build() throws
		 * IllegalArgumentException.
		 */
		@NonNull
		public BillingFlowParams build() {
			return new BillingFlowParams(products);
		}
	}

	/** One product of the flow, with the subscription offer to buy. */
	public static final class ProductDetailsParams {
		final ProductDetails productDetails;
		final String offerToken;

		private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
			this.productDetails = productDetails;
			this.offerToken = offerToken;
		}

		@NonNull
		public static Builder newBuilder() {
			return new Builder();
		}

		/** Builds a product of the flow. */
		public static final class Builder {
			private ProductDetails productDetails;
			private String offerToken;

			private Builder() {
			}

			@NonNull
			public Builder setProductDetails(@NonNull ProductDetails productDetails) {
				this.productDetails = productDetails;
				return this;
			}

			@NonNull
			public Builder setOfferToken(@NonNull String offerToken) {
				this.offerToken = offerToken;
				return this;
			}

			/**
			 * Builds with null product details, which the library's builder refuses with
			 * IllegalArgumentException.
			 */
			@NonNull
			public ProductDetailsParams build() {
				return new ProductDetailsParams(productDetails, offerToken);
			}
		}
	}
}
