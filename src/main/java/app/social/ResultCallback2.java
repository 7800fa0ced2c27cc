/*
 * Two-outcome callback with separate error and success methods.
 */
package app.social;

public interface ResultCallback2 {
    void onError();
    void onSuccess();
}
