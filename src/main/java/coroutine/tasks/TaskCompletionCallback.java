/*
 * Completion handler that copies the outcome of a Kotlin Deferred into a Task. A
 * CancellationException cause cancels the token source. For any other cause the deferred itself is
 * queried: no completion exception sets its completed value as the task result, and any other
 * throwable becomes the task's exception.
 */
package coroutine.tasks;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class TaskCompletionCallback implements Function1 {
    public final Deferred deferred;
    public final TaskCompletionSource taskCompletionSource;
    public final CancellationTokenSource cancellationTokenSource;

    public TaskCompletionCallback(CancellationTokenSource cancellationTokenSource, Deferred deferred, TaskCompletionSource taskCompletionSource) {
        this.cancellationTokenSource = cancellationTokenSource;
        this.deferred = deferred;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final Object invoke(Object th) {
        if (th instanceof CancellationException) {
            this.cancellationTokenSource.cancel();
        } else {
            // Reads the outcome from the deferred rather than from th; getCompleted throws if the
            // deferred has not completed.
            Throwable completionExceptionOrNull = this.deferred.getCompletionExceptionOrNull();
            if (completionExceptionOrNull == null) {
                this.taskCompletionSource.setResult(this.deferred.getCompleted());
            } else {
                // Task exceptions must be Exception, so an Error such as OutOfMemoryError is
                // wrapped in RuntimeExecutionException.
                Exception cte = completionExceptionOrNull instanceof Exception ? (Exception) completionExceptionOrNull : null;
                if (cte == null) {
                    cte = new RuntimeExecutionException(completionExceptionOrNull);
                }
                this.taskCompletionSource.setException(cte);
            }
        }
        return Unit.INSTANCE;
    }
}
