/*
 * Stand-in for com.android.billingclient.api.BillingClient (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"). It talks to the store stand-in (PlayStoreStandIn) instead of the Play
 * Store: products and prices come from that store's own list, a billing flow ends unpaid (USER_CANCELED, no
 * purchase), and the purchases it reports, consumes and acknowledges are the ones a test recorded. Every answer
 * reaches its listener from the main looper, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's connection to the store. */
public class BillingClient {
	/** Product types. */
	public @interface ProductType {
		String INAPP = "inapp";
		String SUBS = "subs";
	}

	/** Response codes. */
	public @interface BillingResponseCode {
		int SERVICE_DISCONNECTED = -1;
		int OK = 0;
		int USER_CANCELED = 1;
		int ITEM_UNAVAILABLE = 4;
		int ITEM_ALREADY_OWNED = 7;
		int ITEM_NOT_OWNED = 8;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	final Context context;
	final PurchasesUpdatedListener purchasesUpdatedListener;
	private boolean connected;

	BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
		this.context = context;
		this.purchasesUpdatedListener = purchasesUpdatedListener;
	}

	@NonNull
	public static Builder newBuilder(@NonNull Context context) {
		return new Builder(context);
	}

	static BillingResult result(int responseCode, String debugMessage) {
		return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
	}

	void post(Runnable answer) {
		handler.post(answer);
	}

	public boolean isReady() {
		return connected;
	}

	/**
	 * Always connects and answers OK. The library can answer setup with an error code, and it
	 * calls onBillingServiceDisconnected when the connection drops. This stub never calls it.
	 */
	public void startConnection(@NonNull final BillingClientStateListener listener) {
		connected = true;
		PlayStoreStandIn.connect(this);
		post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
			}
		});
	}

	public void endConnection() {
		connected = false;
		PlayStoreStandIn.disconnect(this);
	}

	public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull final PurchasesResponseListener listener) {
		final BillingResult answer = connected ? result(BillingResponseCode.OK, "")
				: result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
		final List<Purchase> purchases = connected ? PlayStoreStandIn.owned(params.productType)
				: Collections.<Purchase>emptyList();
		post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryPurchasesResponse(answer, purchases);
			}
		});
	}

	/** The details of the asked products that the store's list holds. */
	public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
			@NonNull final ProductDetailsResponseListener listener) {
		final List<ProductDetails> found = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.products) {
			ProductDetails details = PlayStoreStandIn.details(product.productId);
			if (connected && details != null && details.getProductType().equals(product.productType)) {
				found.add(details);
			}
		}
		final BillingResult answer = connected ? result(BillingResponseCode.OK, "")
				: result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
		post(new Runnable() {
			@Override
			public void run() {
				listener.onProductDetailsResponse(answer, found);
			}
		});
	}

	/**
	 * Opens the flow for a product of the store's list; the flow ends unpaid, so the purchases listener hears
	 * USER_CANCELED with no purchase.
	 */
	@NonNull
	public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
		// The activity and each product's offer token are ignored: no purchase screen is shown,
		// where the library shows its screen over the given activity.
		if (!connected) {
			return result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
		}
		for (BillingFlowParams.ProductDetailsParams product : params.products) {
			if (product.productDetails == null || PlayStoreStandIn.details(product.productDetails.getProductId()) == null) {
				return result(BillingResponseCode.ITEM_UNAVAILABLE, "not in the store's list");
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				purchasesUpdatedListener.onPurchasesUpdated(
						result(BillingResponseCode.USER_CANCELED, "no payment was made"), null);
			}
		});
		return result(BillingResponseCode.OK, "");
	}

	public void consumeAsync(@NonNull final ConsumeParams params, @NonNull final ConsumeResponseListener listener) {
		final BillingResult answer = !connected ? result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected")
				: PlayStoreStandIn.consume(params.getPurchaseToken()) ? result(BillingResponseCode.OK, "")
				: result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase");
		post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeResponse(answer, params.getPurchaseToken());
			}
		});
	}

	public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
			@NonNull final AcknowledgePurchaseResponseListener listener) {
		final BillingResult answer = !connected ? result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected")
				: PlayStoreStandIn.acknowledge(params.getPurchaseToken()) ? result(BillingResponseCode.OK, "")
				: result(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase");
		post(new Runnable() {
			@Override
			public void run() {
				listener.onAcknowledgePurchaseResponse(answer);
			}
		});
	}

	/** Builds a client. */
	public static final class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;

		private Builder(Context context) {
			this.context = context;
		}

		@NonNull
		public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Ignores its argument, and build() works without this call, whereas the library's build()
		 * throws IllegalArgumentException unless pending purchases were enabled.
		 */
		@NonNull
		public Builder enablePendingPurchases(@NonNull PendingPurchasesParams params) {
			return this;
		}

		/**
		 * Builds even when no purchases listener was set, where the library's build() throws
		 * IllegalArgumentException.
		 */
		@NonNull
		public BillingClient build() {
			return new BillingClient(context, listener);
		}
	}
}
