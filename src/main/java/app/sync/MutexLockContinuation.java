/*
 * Holds the saved state of a suspended MutexUtils.withLock call. The mutex, owner and action are
 * kept across suspension, the value it resumes with goes in result, and label records where to
 * continue. invokeSuspend stores the value and re-enters withLock with this frame.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class MutexLockContinuation extends ContinuationImpl {
    public Mutex mutex;
    public Object owner;
    public Function0 action;
    public Object result;
    public int label;

    public MutexLockContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // the high bit marks this frame as resumed before withLock is re-entered
        this.label |= Integer.MIN_VALUE;
        return MutexUtils.withLock(null
                , null
                , null
                , this);
    }
}
