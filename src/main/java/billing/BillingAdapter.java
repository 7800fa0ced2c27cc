/*
 * Exposes Google Play Billing through the InAppAdapter interface, so callers work with product ids
 * and purchase indexes instead of billing client objects. initAdapter either builds and connects a
 * BillingClient or, depending on connectionState, re-issues a purchase query. The results of
 * connecting, querying and acknowledging go to callback objects that are given this adapter. Name
 * and price lookups and requestPurchase read the static productDetailsCache, which this class
 * reads but never fills. Consume, acknowledge and the getMyPurchase getters take an index into the
 * purchases list. queryInventory and requestPurchase act only once connectionState is Connected.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.ui.TextHelper;

import inapp.AdapterInitState;
import inapp.BillingAdapterListener;
import inapp.InAppAdapter;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingAdapter implements InAppAdapter {

    /**
     * Static, so it is shared by every adapter instance and survives closeAdapter. Keys are
     * product ids.
     */
    public static final HashMap<String, ProductDetails> productDetailsCache = new HashMap<>();

    /**
     * Selects the branch initAdapter takes. Only the Connected state allows inventory queries and
     * purchases.
     */
    public ConnectionState connectionState = ConnectionState.None;
    public BillingClient billingClient;
    public PurchaseUpdateListener billingListener;
    /**
     * Positions in this list are the purchaseIndex values that callers pass in. Removing an entry
     * shifts the index of every later entry.
     */
    public final ArrayList<Purchase> purchases = new ArrayList<>();
    public AdapterInitState initState = AdapterInitState.Closed;
    public BillingAdapterListener listener;
    /**
     * When null, autoAcknowledge does nothing. initAdapter turns an empty resource string into
     * null.
     */
    public String ackPrefix;

    /**
     * Only the first product id is tested. For example, with ackPrefix "auto." a purchase of
     * "auto.monthly" is acknowledged, while "gold" and anything already acknowledged are left
     * alone.
     */
    public final void autoAcknowledge(Purchase purchase) {
        //ackPrefix 설정이 없으면 리턴
        if (ackPrefix == null) return;

        // ackPrefix 로 시작하는 상품만 auto acknowledge 처리
        if (!purchase.getProducts().get(0).startsWith(ackPrefix)) return;

        // 이미 ack 가 된 경우
        if (purchase.isAcknowledged()) return;

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // Uses AcknowledgeCallback, not the AcknowledgeResultCallback that the caller-driven
        // acknowledgePurchase uses.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgeCallback(this));
    }

    @Override
    public void acknowledgePurchase(Activity activity, int purchaseIndex) {
        // Throws if purchaseIndex is outside the purchases list.
        Purchase purchase = purchases.get(purchaseIndex);

        // 이미 ack 가 된 경우
        if (purchase.isAcknowledged()) {
            // Reports the already-acknowledged case through a zero-delay command instead of
            // calling the billing client.
            runCommand(new AlreadyAcknowledgedCommand(this), null);
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgeResultCallback(this));
    }

    /**
     * Linear search that returns the first match, or null. token must not be null because equals
     * is called on it.
     */
    public final Purchase findPurchaseByToken(String token) {
        for(Purchase p : purchases) {
            if (token.equals(p.getPurchaseToken())) return p;
        }
        return null;
    }

    /**
     * Returns true when the cached product has any subscription offer with a non-empty offer id.
     * In Play Billing the base plan offer has no offer id. Unknown or one-time products give
     * false.
     */
    @Override
    public boolean canFreeTrial(String productId) {
        ProductDetails productDetails = productDetailsCache.get(productId);
        if(productDetails == null) return false;
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if(offers == null) return false;
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            if(TextHelper.isEmpty(offer.getOfferId())) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public void closeAdapter() {
        // Errors from endConnection are only printed, so the reset below always runs.
        if(billingClient != null) {
            try {
                billingClient.endConnection();
            }
            catch(Throwable tr) {
                tr.printStackTrace();
            }
            billingClient = null;
        }
        if (billingListener != null) {
            billingListener = null;
        }
        purchases.clear();
        connectionState = ConnectionState.None;
        initState = AdapterInitState.Closed;
        // Clearing the listener stops init and purchase results from reaching the old caller after
        // close.
        listener = null;
    }

    @Override
    public void consumePurchase(Activity activity, int purchaseIndex) {
        // Looks the purchase up by index before removing it. The entry leaves the list at once,
        // whatever the consume result turns out to be.
        Purchase targetPurchase = purchases.get(purchaseIndex);
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(targetPurchase.getPurchaseToken())
                .build();
        purchases.remove(targetPurchase);
        billingClient.consumeAsync(params, new ConsumeResultCallback(this));
    }


    /**
     * Returns false without a request for a null or empty id list. true means only that the query
     * was sent. Every id is given the same product type, and subsId is handed to the callback as
     * it stands.
     */
    public final boolean queryProductDetails(List<String> productIds, String type, List<String>subsId) {
        if(productIds == null || productIds.size() == 0) return false;
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for(String productId : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(type)
                    .build()
            );
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsCallback(this, subsId));
        return true;
    }

    /**
     * Notifies the listener only on a real change, so a repeated Opening from a second initAdapter
     * is not reported twice.
     */
    public final void setInitState(AdapterInitState state) {
        if (initState != state) {
            initState = state;
            if(listener != null) listener.onInAppAdapterInitResult(this, state);
        }
    }

    @Override
    public long getFirstPurchaseDate(String productId) {
        // Always 0.
        return 0;
    }

    @Override
    public int getIndexOfPurchase(String productId) {
        for(int i = 0; i < purchases.size(); i++) {
            // Compares against the first SKU of each purchase and returns -1 when none matches. A
            // null productId throws.
            if (productId.equals(purchases.get(i).getSkus().get(0))) return i;
        }
        return -1;
    }

    @Override
    public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
        // No activity result is handled here, so the method always reports false.
        return false;
    }

    @Override
    public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @Override
    public void handleOnDestroy(AppBaseActivity activity){};
    @Override
    public void handleOnPause(AppBaseActivity activity){};
    @Override
    public void handleOnRestoreInstanceState(AppBaseActivity activity, Bundle savedInstanceState){};
    @Override
    public void handleOnResume(AppBaseActivity activity){};
    @Override
    public void handleOnSaveInstanceState(AppBaseActivity activity, Bundle outState){};
    @Override
    public void handleOnStart(AppBaseActivity activity){};
    @Override
    public void handleOnStop(AppBaseActivity activity){};

    /**
     * Returns null when the product has no cached details.
     */
    @Override
    public String getItemName(String productId) {
        if(productDetailsCache == null) return null;
        ProductDetails productDetails = productDetailsCache.get(productId);
        if(productDetails == null) return null;
        return productDetails.getTitle();
    }

    @Override
    public String getItemPrice(String productId) {
        if(productDetailsCache == null) return null;
        ProductDetails productDetails = productDetailsCache.get(productId);
        if(productDetails == null) return null;
        // One-time products take the price of their single offer. Subscriptions take the first
        // pricing phase of the base plan.
        if(productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
            ProductDetails.OneTimePurchaseOfferDetails details = productDetails.getOneTimePurchaseOfferDetails();
            if(details == null) return null;
            return details.getFormattedPrice();
        }
        else {
            ProductDetails.PricingPhase details = getBasePricingPhase(productDetails);
            if (details == null) return null;
            return details.getFormattedPrice();
        }
    }

    /**
     * Reads only the one-time offer, so subscriptions and unknown products give null.
     */
    @Override
    public String getItemPriceCurrency(String productId) {
        if(productDetailsCache == null) return null;
        ProductDetails productDetails = productDetailsCache.get(productId);
        if(productDetails == null) return null;
        ProductDetails.OneTimePurchaseOfferDetails details = productDetails.getOneTimePurchaseOfferDetails();
        if(details == null) return null;
        return details.getPriceCurrencyCode();
    }

    @Override
    public double getItemPriceDouble(String productId) {
        // Returns 0 when the product has no cached details or no price.
        if(productDetailsCache == null) return 0f;
        ProductDetails productDetails = productDetailsCache.get(productId);
        if(productDetails == null) return 0f;
        if(productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
            ProductDetails.OneTimePurchaseOfferDetails details = productDetails.getOneTimePurchaseOfferDetails();
            if (details == null) return 0f;
            // Float division that is then widened to double. For example, 1,990,000 micros gives
            // 1.99f, which reads back as roughly 1.9900000095 as a double.
            return details.getPriceAmountMicros() / 1000000f;
        }
        else {
            ProductDetails.PricingPhase details = getBasePricingPhase(productDetails);
            if (details == null) return 0f;
            return details.getPriceAmountMicros() / 1000000f;
        }
    }

    @Override
    public int getMyPurchaseCount() {
        return purchases.size();
    }

    @Override
    public JSONObject getMyPurchaseData(int index) {
        // Returns null only when the list is empty. On a non-empty list, an index outside it
        // throws.
        if(purchases.size() == 0) return null;
        Purchase purchase = purchases.get(index);
        JSONObject json = new JSONObject();
        try {
            json.put("itemId", purchase.getSkus().get(0));
            json.put("signedData", purchase.getOriginalJson());
            json.put("signature", purchase.getSignature());
            String orderId = purchase.getOrderId();
            // orderId is left out when it is null or empty. A JSON error is printed and the partly
            // filled object is still returned.
            if(orderId != null && orderId.length() > 0) {
                json.put("orderId", orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getMyPurchaseOrderId(int index) {
        return purchases.get(index).getOrderId();
    }

    @Override
    public String getMyPurchaseProductId(int index) {
        return purchases.get(index).getSkus().get(0);
    }

    @Override
    public long getMyPurchaseTime(int index) {
        return purchases.get(index).getPurchaseTime();
    }

    @Override
    public String getMyPurchaseToken(int index) {
        return purchases.get(index).getPurchaseToken();
    }

    /**
     * Returns the time of the first purchase whose first SKU matches, or 0 when none does.
     */
    @Override
    public long getPurchaseDate(String productId) {
        for(Purchase p : purchases) {
            if(productId.equals(p.getSkus().get(0))) {
                return p.getPurchaseTime();
            }
        }
        return 0;
    }

    @Override
    public boolean hasItemPrice(String productId) {
        if(productDetailsCache == null) return false;
        return productDetailsCache.get(productId) != null;
    }

    @Override
    public boolean hasPurchase(String productId) {
        for(Purchase p : purchases) {
            // Guarded per purchase, so one purchase with no products does not stop the scan of the
            // others.
            try {
                if(productId.equals(p.getProducts().get(0))) return true;
            }
            catch(Throwable tr) {
                tr.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True as soon as any one id is owned. A null array gives false.
     */
    @Override
    public boolean hasPurchase(String[] productIds) {
        if(productIds == null) return false;
        for(String productId : productIds) {
            if(hasPurchase(productId)) return true;
        }
        return false;
    }

    @Override
    public boolean initAdapter(Context context, String licenseKey, int purchaseType, boolean isSub, BillingAdapterListener l) {
        // Each call replaces the listener, including the retry branches.
        listener = l;

        // The prefix comes from a string resource. An empty value turns auto-acknowledge off.
        ackPrefix = context.getString(StringResources.auto_subscribe_ack_prefix);
        if(TextHelper.isEmpty(ackPrefix)) ackPrefix = null;

        // While a purchase list request is pending, a repeated initAdapter only retries that
        // query. It does not reconnect.
        if(connectionState == ConnectionState.RequestingMyPurchase) {
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            // 마이 구매 목록 요청으로 재시도
            billingClient.queryPurchasesAsync(queryPurchasesParams, new MyPurchaseQueryCallback(this));
        }
        else if(connectionState == ConnectionState.RequestingMySubscribe) {
            // 마이 구독 목록 요청
            QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            billingClient.queryPurchasesAsync(queryPurchasesParams, new SubscriptionQueryCallback(this));
        }
        else {
            // 구매 요청 변화 감지 리스너
            if (billingListener == null) billingListener = new PurchaseUpdateListener(this);

            // The client is built once and reused on later connects. Pending purchases are enabled
            // for one-time products.
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(context)
                        .setListener(billingListener)
                        .enablePendingPurchases(
                                PendingPurchasesParams.newBuilder()
                                        .enableOneTimeProducts()
                                        .build()
                        )
                        .build();
            }
            // Set before startConnection so that a second init call during connection does not
            // take the retry branches.
            connectionState = ConnectionState.Connecting;
            setInitState(AdapterInitState.Opening);
            billingClient.startConnection(new ConnectionCallback(this));
        }
        // Always true. Connection failures are reported only through the callbacks.
        return true;
    }

    @Override
    public boolean needAcknowledge(int purchaseIndex) {
        // Throws if purchaseIndex is outside the purchases list.
        return !purchases.get(purchaseIndex).isAcknowledged();
    }

    @Override
    public boolean queryInventory(List<String> itemIds, List<String> subscriptionIds) {
        // Items take priority. When itemIds is non-empty, only one-time products are queried and
        // subscriptionIds travels with the callback. Otherwise subscriptionIds are queried as
        // subscriptions. If both lists are empty, the result is false.
        if(connectionState != ConnectionState.Connected) return false;
        if(itemIds!= null &&itemIds.size() > 0) {
            return queryProductDetails(itemIds, BillingClient.ProductType.INAPP, subscriptionIds);
        }
        else {
            return queryProductDetails(subscriptionIds, BillingClient.ProductType.SUBS, null);
        }
    }

    @Override
    public void requestPurchase(Activity activity, String productId, int requestCode)
    {
        // The failure listener below is called only when the adapter is not connected or the
        // product has no cached details.
        if(connectionState == ConnectionState.Connected) {
            ProductDetails productDetails = productDetailsCache.get(productId);
            if (productDetails != null) {
                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsList = new ArrayList<>();
                try {
                    BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails);

                    // subscription 일 경우 offertoken 설정
                    if(productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                        // For subscriptions, the offer whose cheapest phase is lowest is used. If
                        // no offer has pricing phases, no offer token is set.
                        ProductDetails.SubscriptionOfferDetails bestOffer = getCheapestSubscriptionOffer(productDetails);
                        if (bestOffer != null) {
                            builder.setOfferToken(bestOffer.getOfferToken());
                        }
                    }
                    productDetailsList.add(builder.build());
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsList)
                        .build();
                // The result of the launch is not checked here. The outcome arrives through
                // PurchaseUpdateListener.
                billingClient.launchBillingFlow(activity, billingFlowParams);
                return;
            }
        }
        if(listener != null) listener.onInAppAdapterPurchaseResult(this, false);
    }

    @Override
    public void requestSubscription(Activity activity, String subscriptionId, int requestCode) {
        // Subscriptions go through the same path, and the product type cached for the id decides
        // whether an offer token is set.
        requestPurchase(activity, subscriptionId, requestCode);
    }

    /**
     * The base offer is the first one with an empty offer id. Returns its first pricing phase, or
     * null for one-time products, missing offers or empty phase lists.
     */
    public static ProductDetails.PricingPhase getBasePricingPhase(ProductDetails productDetails) {
        ProductDetails.SubscriptionOfferDetails base = null;
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if(offers != null && offers.size() != 0) {
            // 1. get base offer
            for(ProductDetails.SubscriptionOfferDetails offer : offers) {
                if(TextHelper.isEmpty(offer.getOfferId())) {
                    base = offer;
                    break;
                }
            }
        }

        if(base != null)
        {
            ProductDetails.PricingPhases pricingPhases;
            pricingPhases = base.getPricingPhases();
            if(pricingPhases != null) {
                List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                if(pricingPhaseList != null && pricingPhaseList.size() != 0) {
                    return pricingPhaseList.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Each offer is scored by its lowest-priced phase, and the offer with the lowest score wins.
     * Ties keep the earlier offer because the comparison is strict. For example, offer A with
     * phases [0, 4,990,000] scores 0 and beats offer B with [2,990,000]. Offers without phases are
     * skipped, and with none left the result is null.
     */
    public static ProductDetails.SubscriptionOfferDetails getCheapestSubscriptionOffer(ProductDetails productDetails) {
        ProductDetails.SubscriptionOfferDetails cheapestOffer = null;
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if(offers != null && offers.size() != 0) {
            // 1. get best offer
            long bestPrice = Long.MAX_VALUE;
            for(ProductDetails.SubscriptionOfferDetails offer : offers) {
                ProductDetails.PricingPhase searchPhase = null;
                ProductDetails.PricingPhases pricingPhases;
                long searchPrice = Long.MAX_VALUE;

                pricingPhases = offer.getPricingPhases();
                if (pricingPhases != null) {
                    List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                    if(pricingPhaseList != null && pricingPhaseList.size() != 0) {
                        for (ProductDetails.PricingPhase phase : pricingPhaseList)
                        {
                            long price = phase.getPriceAmountMicros();
                            if(price < searchPrice) {
                                searchPrice = price;
                                searchPhase = phase;
                            }
                        }
                    }
                }
                if(searchPhase == null)
                    continue;
                long price = searchPhase.getPriceAmountMicros();
                if(price < bestPrice) {
                    bestPrice = price;
                    cheapestOffer = offer;
                }
            }
        }
        return cheapestOffer;
    }

    /**
     * Wraps the listener in a DelayedCommand with a delay of 0, passes param as the command data
     * and executes it.
     */
    public static void runCommand(OnCommandCompletedListener ackCallback, List param) {
        DelayedCommand cmd = new DelayedCommand(0L);
        cmd.setData(param);
        cmd.setOnCommandResult(ackCallback);
        cmd.execute();
    }
}
