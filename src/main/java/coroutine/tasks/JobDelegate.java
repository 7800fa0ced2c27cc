/*
 * Exposes a CompletableDeferred through the Deferred type only. Every method forwards unchanged to
 * the wrapped delegate, and the wrapper keeps no state of its own. Holders of this type get await,
 * join, cancel and state queries but no complete method, though the wrapped object stays reachable
 * through the public delegate field.
 */
package coroutine.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.sequences.Sequence;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

import kotlinx.coroutines.selects.SelectClause0;
import kotlinx.coroutines.selects.SelectClause1;

import java.util.concurrent.CancellationException;

public final class JobDelegate implements Deferred {
    /**
     * Holds all job state; cancelling or completing it is seen through this wrapper at once.
     */
    public final CompletableDeferred delegate;

    public JobDelegate(CompletableDeferred delegate) {
        this.delegate = delegate;
    }

    @Override
    public ChildHandle attachChild(ChildJob child) {
        return this.delegate.attachChild(child);
    }

    @Override
    public Object await(Continuation continuation) {
        return this.delegate.await(continuation);
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public CancellationException getCancellationException() {
        return this.delegate.getCancellationException();
    }

    @Override
    public Sequence getChildren() {
        return this.delegate.getChildren();
    }

    @Override
    public Object getCompleted() {
        // Like the delegate, throws if the deferred has not completed yet.
        return this.delegate.getCompleted();
    }

    @Override
    public Throwable getCompletionExceptionOrNull() {
        return this.delegate.getCompletionExceptionOrNull();
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key key) {
        // Unchecked cast; the caller's expected element type decides E.
        return (E) this.delegate.get(key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this.delegate.getKey();
    }

    @Override
    public SelectClause1 getOnAwait() {
        return this.delegate.getOnAwait();
    }

    @Override
    public SelectClause0 getOnJoin() {
        return this.delegate.getOnJoin();
    }

    @Override
    public Job getParent() {
        return this.delegate.getParent();
    }

    @Override
    public DisposableHandle invokeOnCompletion(Function1 handler) {
        // The handler is registered on the delegate and receives its completion cause.
        return this.delegate.invokeOnCompletion(handler);
    }

    @Override
    public boolean isActive() {
        return this.delegate.isActive();
    }

    @Override
    public boolean isCancelled() {
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isCompleted() {
        return this.delegate.isCompleted();
    }

    @Override
    public Object join(Continuation continuation) {
        return this.delegate.join(continuation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // The combined context is built by the delegate, so it contains the delegate as its job
        // element, not this wrapper.
        return this.delegate.plus(context);
    }

    @Override
    public boolean start() {
        return this.delegate.start();
    }

    @Override
    public void cancel(CancellationException cancellationException) {
        this.delegate.cancel(cancellationException);
    }

    @Override
    public DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 handler) {
        return this.delegate.invokeOnCompletion(onCancelling, invokeImmediately, handler);
    }

    @Override
    public boolean cancel(Throwable cause) {
        return this.delegate.cancel(cause);
    }

    @Override
    public Job plus(Job other) {
        return this.delegate.plus(other);
    }

    @Override
    public <R> R fold(R initial, Function2 operation) {
        // The operation sees the delegate as the context element.
        return (R) this.delegate.fold(initial, operation);
    }
}
