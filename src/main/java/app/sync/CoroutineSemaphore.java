/*
 * A permit-counting contract for coroutine callers, with a non-blocking tryAcquire, release, a
 * permit count, and an acquire that takes a continuation.
 */
package app.sync;

import kotlin.coroutines.Continuation;

/**
 * Semaphore 인터페이스.
 */
public interface CoroutineSemaphore {
    int getAvailablePermits();
    boolean tryAcquire();
    void release();

    /**
     * acquire takes the caller's continuation, unlike tryAcquire and release.
     */
    Object acquire(Continuation continuation);
}
