/*
 * Callback interface whose single method, onShake, receives shake events.
 */
package app.shake;

public interface ShakeListener {
    public void onShake();
}
