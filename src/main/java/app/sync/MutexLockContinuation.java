package app.sync;

import coroutines.Continuation;
import functions.Action;
import suspend.SuspendContinuation;

/**
 * Continuation frame for MutexUtils.withLock; its public fields hold the call's state between
 * suspension and resumption.
 */
public final class MutexLockContinuation extends SuspendContinuation {
    public Mutex mutex;
    public Object owner;
    public Action action;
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
