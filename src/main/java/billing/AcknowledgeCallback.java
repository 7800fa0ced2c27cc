/*
 * Adds nothing to its parent: the store's answer goes through the inherited
 * onAcknowledgePurchaseResponse unchanged.
 */
package billing;

/**
 * The answer to an automatic acknowledge (autoAcknowledge): reported as AcknowledgeResultCallback
 * reports an asked one.
 */
public final class AcknowledgeCallback extends AcknowledgeResultCallback {
    public AcknowledgeCallback(BillingAdapter adapter) {
        super(adapter);
    }
}
