/*
 * Stand-in for the Play Store's side of Play Billing, which no registry here serves (shared/GUIDE.md, "Hosts and
 * stand-ins"). Not a class of the library: the store that BillingClient talks to. It sells its own list of
 * one-time products (below: cookie_30, cookie_100, cookie_300, cookie_1000, priced in KRW) and takes no payment.
 * Only a test's own call to recordPurchase makes a purchase: the purchase is owned until consumed, and the
 * connected clients' purchases listeners hear of it as at the end of a paid flow. Nothing in the app calls it.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** The store's products, the purchases tests recorded, and the clients connected to it. */
public final class PlayStoreStandIn {
	/** The store's list: product id, title and price in won. */
	private static final Object[][] PRODUCTS = {
			{"cookie_30", "30 Cookies", 1200},
			{"cookie_100", "100 Cookies", 3900},
			{"cookie_300", "300 Cookies", 11000},
			{"cookie_1000", "1000 Cookies", 33000},
	};

	/**
	 * One list for the whole process, shared by every client whatever its context and emptied only
	 * by consume, whereas the store keeps each account's purchases apart.
	 */
	private static final List<Purchase> owned = new ArrayList<>();
	private static final List<BillingClient> clients = new ArrayList<>();
	private static int orders;

	private PlayStoreStandIn() {
	}

	@Nullable
	static ProductDetails details(String productId) {
		for (Object[] product : PRODUCTS) {
			if (product[0].equals(productId)) {
				long won = (Integer) product[2];
				return new ProductDetails(productId, (String) product[1], new ProductDetails.OneTimePurchaseOfferDetails(
						won * 1000000L, "KRW", String.format(Locale.US, "\u20a9%,d", won)));
			}
		}
		return null;
	}

	static synchronized void connect(BillingClient client) {
		clients.add(client);
	}

	static synchronized void disconnect(BillingClient client) {
		clients.remove(client);
	}

	/** The owned purchases of one-time products; the store has no subscriptions. */
	static synchronized List<Purchase> owned(String productType) {
		return BillingClient.ProductType.INAPP.equals(productType) ? new ArrayList<>(owned)
				: Collections.<Purchase>emptyList();
	}

	static synchronized boolean consume(String purchaseToken) {
		Purchase purchase = find(purchaseToken);
		return purchase != null && owned.remove(purchase);
	}

	static synchronized boolean acknowledge(String purchaseToken) {
		Purchase purchase = find(purchaseToken);
		if (purchase == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
			owned.set(owned.indexOf(purchase), new Purchase(json.toString(), purchase.getSignature()));
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	private static Purchase find(String purchaseToken) {
		for (Purchase purchase : owned) {
			if (purchase.getPurchaseToken().equals(purchaseToken)) {
				return purchase;
			}
		}
		return null;
	}

	/**
	 * For tests only: records a paid, unacknowledged purchase of a product of the store's list and hands it to the
	 * purchases listener of each connected client.
	 */
	@NonNull
	public static Purchase recordPurchase(@NonNull String productId) {
		final Purchase purchase;
		final List<BillingClient> listening;
		synchronized (PlayStoreStandIn.class) {
			if (details(productId) == null) {
				throw new IllegalArgumentException("not in the store's list: " + productId);
			}
			orders++;
			JSONObject json = new JSONObject();
			try {
				json.put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", orders))
						.put("productId", productId)
						.put("purchaseTime", System.currentTimeMillis())
						.put("purchaseState", 0)
						.put("purchaseToken", UUID.randomUUID().toString())
						.put("quantity", 1)
						.put("acknowledged", false);
				if (!clients.isEmpty()) {
					json.put("packageName", clients.get(0).context.getPackageName());
				}
				purchase = new Purchase(json.toString(), "");
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			owned.add(purchase);
			listening = new ArrayList<>(clients);
		}
		for (final BillingClient client : listening) {
			if (client.purchasesUpdatedListener != null) {
				client.post(new Runnable() {
					@Override
					public void run() {
						client.purchasesUpdatedListener.onPurchasesUpdated(
								BillingClient.result(BillingClient.BillingResponseCode.OK, ""),
								Collections.singletonList(purchase));
					}
				});
			}
		}
		return purchase;
	}
}
