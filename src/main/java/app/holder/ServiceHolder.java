/*
 * Singleton holder exposed through INSTANCE, which ServiceRegistry republishes as its Companion
 * constant.
 */
package app.holder;

public final class ServiceHolder {

    public static final ServiceHolder INSTANCE = new ServiceHolder();

    public final ServiceRegistry getInstance() {
        return null;
    }

    public final void setInstance(ServiceRegistry instance) {
    }
}
