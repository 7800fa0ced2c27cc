/*
 * State object for a suspended ConfigChangeReceiver.readScope call. Its fields keep values across
 * a suspension, and invokeSuspend stores the resumed value and re-enters readScope with this
 * continuation.
 */
package datastore.io;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ReadScopeContinuation extends ContinuationImpl {
    public ConfigChangeReceiver reader;
    public Object result;
    public final ConfigChangeReceiver store;
    public int label;
    public boolean started;
    public ActionType writer;

    public ReadScopeContinuation(ConfigChangeReceiver configChangeReceiver, Continuation continuation) {
        super(continuation);
        this.store = configChangeReceiver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the state number in the low bits; readScope gets null as
        // its first argument.
        this.label |= Integer.MIN_VALUE;
        ConfigChangeReceiver configChangeReceiver = this.store;
        return configChangeReceiver.readScope(null, this);
    }
}
