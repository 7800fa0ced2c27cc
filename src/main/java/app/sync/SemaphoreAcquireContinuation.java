/*
 * Holds the saved state of a suspended SemaphoreUtils.withPermit call. The semaphore and action
 * are kept across suspension, the value it resumes with goes in result, and label records where to
 * continue. invokeSuspend stores the value and re-enters withPermit with this frame.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class SemaphoreAcquireContinuation extends ContinuationImpl {
    public CoroutineSemaphore semaphore;
    public Function0 action;
    public Object result;
    public int label;

    public SemaphoreAcquireContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // the high bit marks this frame as resumed before withPermit is re-entered
        this.label |= Integer.MIN_VALUE;
        return SemaphoreUtils.withPermit(null
                ,null
                , this);
    }

}
