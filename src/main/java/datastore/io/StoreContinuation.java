/*
 * State object for a suspended ActionType.read call. Its fields keep the source and input across a
 * suspension, and invokeSuspend stores the resumed value and calls read again with this
 * continuation.
 */
package datastore.io;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import okio.BufferedSource;

public final class StoreContinuation extends ContinuationImpl {
    public Object input;
    public BufferedSource reader;
    public Object result;
    public final ActionType store;
    public int label;

    public StoreContinuation(ActionType actionType, Continuation continuation) {
        super(continuation);
        this.store = actionType;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the state number in the low bits.
        this.label |= Integer.MIN_VALUE;
        ActionType actionType = this.store;
        return ActionType.read(actionType, this);
    }
}
