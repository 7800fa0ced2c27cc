/*
 * Kotlin one-argument callback that cancels a CancellationTokenSource whenever it is invoked,
 * ignoring the throwable it receives; the bridge method returns Unit as Kotlin function types
 * require.
 */
package coroutine.tasks;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.CancellationTokenSource;

import kotlin.Unit;

public final class CancellationHandler implements Function1 {
    public final CancellationTokenSource cancellationTokenSource;

    public CancellationHandler(CancellationTokenSource cancellationTokenSource) {
        this.cancellationTokenSource = cancellationTokenSource;
    }

    @Override
    public Object invoke(Object th) {
        invoke((Throwable) th);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable th) {
        this.cancellationTokenSource.cancel();
    }
}
