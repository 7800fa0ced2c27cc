/*
 * Passed to onInAppAdapterInitResult as the state that initialization reached.
 */
package inapp;

/**
 * Where an in-app adapter's set-up stands: Closed until initAdapter, Opening while it connects
 * and reads the owned purchases, Opened once it can sell.
 */
public enum AdapterInitState {
    Closed,
    Opening,
    Opened
}
