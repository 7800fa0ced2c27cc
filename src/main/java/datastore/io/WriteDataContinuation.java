/*
 * State object for a suspended TouchState.writeData call. Its fields keep the file handles and
 * sink across a suspension, and invokeSuspend stores the resumed value and re-enters writeData
 * with this continuation.
 */
package datastore.io;

import okio.BufferedSink;
import okio.FileHandle;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class WriteDataContinuation extends ContinuationImpl {
    public FileHandle output;
    public FileHandle serializer;
    public BufferedSink writer;
    public Object result;
    public final TouchState store;
    public int label;

    public WriteDataContinuation(TouchState touchState, Continuation continuation) {
        super(continuation);
        this.store = touchState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the state number in the low bits; writeData gets null as
        // its first argument.
        this.label |= Integer.MIN_VALUE;
        TouchState touchState = this.store;
        return touchState.writeData(null, this);
    }
}
