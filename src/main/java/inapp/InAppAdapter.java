/*
 * Declares the store operations a billing implementation provides. Most calls return at once, and
 * the outcomes of initAdapter, queryInventory, purchases, consumes and acknowledges arrive later
 * through the matching BillingAdapterListener callback.
 */
package inapp;

import android.app.Activity;
import android.content.Context;

import com.qualavik.appframework.base.ActivityLifecycleHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * A store connection as the framework uses it: initAdapter opens it, queryInventory reads the
 * products' prices, requestPurchase sells one, and the owned purchases are read, consumed or
 * acknowledged by their index. Results arrive through the BillingAdapterListener given to
 * initAdapter. The activity that opened it hands it its lifecycle.
 */
public interface InAppAdapter extends ActivityLifecycleHandler {
    /**
     * The listener given here is the one that every later result reaches.
     */
    boolean initAdapter(Context context, String licenseKey, int purchaseType, boolean isSub, BillingAdapterListener l);
    void closeAdapter();
    boolean queryInventory(List<String> itemIds, List<String> subscriptionIds);
    void requestPurchase(Activity activity, String productId, int requestCode);
    void requestSubscription(Activity activity, String subscriptionId, int requestCode);
    /**
     * purchaseIndex counts the owned purchases, from 0 to getMyPurchaseCount() minus 1, the same
     * indexing the getMyPurchase getters use.
     */
    void consumePurchase(Activity activity, int purchaseIndex);
    void acknowledgePurchase(Activity activity, int purchaseIndex);
    boolean needAcknowledge(int purchaseIndex);
    boolean canFreeTrial(String productId);
    /**
     * Item names and prices are meant to be read once queryInventory has reported success.
     */
    boolean hasItemPrice(String productId);
    String getItemName(String productId);
    String getItemPrice(String productId);
    String getItemPriceCurrency(String productId);
    double getItemPriceDouble(String productId);
    boolean hasPurchase(String productId);
    boolean hasPurchase(String[] productIds);
    /**
     * Gives an index usable with consumePurchase and the getMyPurchase getters.
     */
    int getIndexOfPurchase(String productId);
    long getPurchaseDate(String productId);
    long getFirstPurchaseDate(String productId);
    int getMyPurchaseCount();
    JSONObject getMyPurchaseData(int index);
    String getMyPurchaseOrderId(int index);
    String getMyPurchaseProductId(int index);
    long getMyPurchaseTime(int index);
    String getMyPurchaseToken(int index);
}
