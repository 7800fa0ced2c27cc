/*
 * Lock contract keyed by an owner object. lock takes a Continuation, as a Kotlin suspend function
 * does, and getOnLock offers locking as a select clause.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.selects.SelectClause2;

public interface Mutex {
    boolean isLocked();
    boolean holdsLock(Object main);
    boolean tryLock(Object owner);

    Object lock (Object owner, Continuation continuation);
    void unlock(Object owner);

    SelectClause2 getOnLock();
}
