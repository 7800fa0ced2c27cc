/*
 * Passes both counts straight to AbstractSemaphore and adds no behaviour of its own.
 */
package app.sync;

public final class BoundedSemaphore extends AbstractSemaphore implements CoroutineSemaphore {
    public BoundedSemaphore(int permits, int acquiredPermits) {
        super(permits, acquiredPermits);
    }
}
