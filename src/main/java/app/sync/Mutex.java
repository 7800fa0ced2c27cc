package app.sync;

import coroutines.Continuation;
import select.SelectClause;

/**
 * Every locking call takes an owner object, and lock also receives the caller's continuation.
 */
public interface Mutex {
    boolean isLocked();
    boolean holdsLock(Object main);
    boolean tryLock(Object owner);

    Object lock (Object owner, Continuation continuation);
    void unlock(Object owner);

    SelectClause getOnLock();
}
