/*
 * Values follow the order of the connection steps. The callbacks move the adapter forward through
 * them and back to None on failure or loss.
 */
package billing;

/**
 * BillingAdapter's steps with the store: None, Connecting, reading the owned one-time purchases,
 * then the owned subscriptions, and Connected, when products can be queried and bought.
 */
public enum ConnectionState {
    None,
    Connecting,
    RequestingMyPurchase,
    RequestingMySubscribe,
    Connected
}
