/*
 * Interface whose Companion constant is the shared ServiceHolder.INSTANCE singleton.
 */
package app.holder;

public interface ServiceRegistry {
    ServiceHolder Companion = ServiceHolder.INSTANCE;
}
