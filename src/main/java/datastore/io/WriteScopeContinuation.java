/*
 * State object for a suspended ConfigChangeReceiver.writeScope call. Its fields keep the path and
 * values across a suspension, and invokeSuspend re-enters writeScope with this continuation.
 */
package datastore.io;

import okio.Path;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class WriteScopeContinuation extends ContinuationImpl {
    public ConfigChangeReceiver reader;
    public Object result;
    public final ConfigChangeReceiver store;
    public Object value;
    public Path writer;
    public Object input;
    public int label;

    public WriteScopeContinuation(ConfigChangeReceiver configChangeReceiver, Continuation continuation) {
        super(continuation);
        this.store = configChangeReceiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value goes into input, not result.
        this.input = obj;
        // Sets the sign bit while keeping the state number in the low bits.
        this.label |= Integer.MIN_VALUE;
        ConfigChangeReceiver configChangeReceiver = this.store;
        return configChangeReceiver.writeScope(null, this);
    }
}
