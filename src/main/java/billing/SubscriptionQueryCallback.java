/*
 * Only forwards its adapter to the MyPurchaseQueryCallback constructor; being final with no
 * overrides, every call runs the parent's code.
 */
package billing;

/**
 * The owned-subscriptions step of MyPurchaseQueryCallback: the same handling, which ends in
 * Connected.
 */
public final class SubscriptionQueryCallback extends MyPurchaseQueryCallback {
    public SubscriptionQueryCallback(BillingAdapter adapter) {
        super(adapter);
    }
}
