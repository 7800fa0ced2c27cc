/*
 * Stand-in for com.android.billingclient.api.ProductDetails (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): a product and its price, from the store stand-in's own list (see
 * PlayStoreStandIn). That list sells one-time products only, so getSubscriptionOfferDetails is null.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** A product: id, type, title and offer. */
public final class ProductDetails {
	private final String productId;
	private final String productType;
	private final String title;
	private final OneTimePurchaseOfferDetails oneTimeOffer;

	/**
	 * The type is always inapp here, where the library reads each product's type from the store's
	 * answer.
	 */
	ProductDetails(String productId, String title, OneTimePurchaseOfferDetails oneTimeOffer) {
		this.productId = productId;
		this.productType = BillingClient.ProductType.INAPP;
		this.title = title;
		this.oneTimeOffer = oneTimeOffer;
	}

	@NonNull
	public String getProductId() {
		return productId;
	}

	@NonNull
	public String getProductType() {
		return productType;
	}

	@NonNull
	public String getTitle() {
		return title;
	}

	@Nullable
	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		return oneTimeOffer;
	}

	@Nullable
	public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
		return null;
	}

	/** The price of a one-time product. */
	public static final class OneTimePurchaseOfferDetails {
		private final long priceAmountMicros;
		private final String priceCurrencyCode;
		private final String formattedPrice;

		OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode, String formattedPrice) {
			this.priceAmountMicros = priceAmountMicros;
			this.priceCurrencyCode = priceCurrencyCode;
			this.formattedPrice = formattedPrice;
		}

		@NonNull
		public String getFormattedPrice() {
			return formattedPrice;
		}

		public long getPriceAmountMicros() {
			return priceAmountMicros;
		}

		@NonNull
		public String getPriceCurrencyCode() {
			return priceCurrencyCode;
		}
	}

	/** A subscription offer; the store stand-in sells none. */
	public static final class SubscriptionOfferDetails {
		private final String offerId;
		private final String offerToken;
		private final PricingPhases pricingPhases;

		SubscriptionOfferDetails(String offerId, String offerToken, PricingPhases pricingPhases) {
			this.offerId = offerId;
			this.offerToken = offerToken;
			this.pricingPhases = pricingPhases;
		}

		@Nullable
		public String getOfferId() {
			return offerId;
		}

		@NonNull
		public String getOfferToken() {
			return offerToken;
		}

		@NonNull
		public PricingPhases getPricingPhases() {
			return pricingPhases;
		}
	}

	/** The pricing phases of a subscription offer. */
	public static final class PricingPhases {
		private final List<PricingPhase> pricingPhaseList;

		PricingPhases(List<PricingPhase> pricingPhaseList) {
			this.pricingPhaseList = pricingPhaseList;
		}

		@NonNull
		public List<PricingPhase> getPricingPhaseList() {
			return pricingPhaseList;
		}
	}

	/** One pricing phase of a subscription offer. */
	public static final class PricingPhase {
		private final long priceAmountMicros;
		private final String formattedPrice;

		PricingPhase(long priceAmountMicros, String formattedPrice) {
			this.priceAmountMicros = priceAmountMicros;
			this.formattedPrice = formattedPrice;
		}

		@NonNull
		public String getFormattedPrice() {
			return formattedPrice;
		}

		public long getPriceAmountMicros() {
			return priceAmountMicros;
		}
	}
}
