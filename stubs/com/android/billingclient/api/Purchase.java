/*
 * Stand-in for com.android.billingclient.api.Purchase (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): a purchase, read from its JSON as the store sends it. The store
 * stand-in makes one only when a test records it (PlayStoreStandIn.recordPurchase), and signs nothing: its
 * signature is empty, for the app's server to judge.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A purchase: its JSON, signature and the fields read from the JSON. */
public class Purchase {
	/** The state of a purchase. */
	public @interface PurchaseState {
		int UNSPECIFIED_STATE = 0;
		int PURCHASED = 1;
		int PENDING = 2;
	}

	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(@NonNull String jsonPurchaseInfo, @NonNull String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.json = new JSONObject(jsonPurchaseInfo);
	}

	@NonNull
	public String getOriginalJson() {
		return originalJson;
	}

	@NonNull
	public String getSignature() {
		return signature;
	}

	@Nullable
	public String getOrderId() {
		String orderId = json.optString("orderId");
		return orderId.isEmpty() ? null : orderId;
	}

	/** The purchased products: the productIds array, or else the one productId. */
	@NonNull
	public List<String> getProducts() {
		List<String> products = new ArrayList<>();
		JSONArray ids = json.optJSONArray("productIds");
		if (ids != null) {
			for (int i = 0; i < ids.length(); i++) {
				products.add(ids.optString(i));
			}
		} else if (json.has("productId")) {
			products.add(json.optString("productId"));
		}
		return products;
	}

	/** The purchased products, under their older name. */
	@NonNull
	public ArrayList<String> getSkus() {
		return new ArrayList<>(getProducts());
	}

	public long getPurchaseTime() {
		return json.optLong("purchaseTime");
	}

	@NonNull
	public String getPurchaseToken() {
		return json.optString("token", json.optString("purchaseToken"));
	}

	/** PENDING when the JSON's purchaseState is 4, else PURCHASED. */
	public int getPurchaseState() {
		return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged", true);
	}
}
