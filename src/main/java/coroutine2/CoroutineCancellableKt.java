/*
 * Starts a suspend block, a receiver block or an existing continuation on its interceptor by
 * resuming it with Unit through resumeCancellableWith. Any throwable raised while creating,
 * intercepting or resuming the coroutine is passed to resumeWithException. That method reports it
 * to the given completion as a failed Result and then rethrows it. Before both steps, a
 * WrappedException is unwrapped to its cause, and sneakyThrow lets a checked throwable leave
 * without a throws clause.
 */
package coroutine2;

import coroutines.PurchaseUpdateListener;

import functions.SuspendBlock;
import functions.SuspendReceiverBlock;

import errors.WrappedException;

import dispatch.CancellableContinuationKt;

import intrinsics.IntrinsicsKt;

import core.Result;
import core.ResultKt;
import core.Unit;

public abstract class CoroutineCancellableKt {
   public static final void resumeWithException(PurchaseUpdateListener completion, Throwable e) {
      try {
         Throwable cause = e;
         if(e instanceof WrappedException) {
            cause = ((WrappedException)e).getCause();
         }

         completion.resumeWith(Result.constructor_impl(ResultKt.createFailure(cause)));
         // The completion has already been resumed with the failure, but the same cause is still
         // thrown, so the caller of startCoroutineCancellable also sees it; the catch only
         // rethrows it unchecked.
         throw cause;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final <T> void startCoroutineCancellable(SuspendBlock block, PurchaseUpdateListener fatalCompletion) {
      try {
         // The coroutine is created bound to fatalCompletion and wrapped by its interceptor before
         // the first resume, so the Unit resume runs through that interceptor.
         PurchaseUpdateListener intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, fatalCompletion));
         CancellableContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE));
      } catch (Throwable e) {
         resumeWithException(fatalCompletion, e);
      }
   }

   public static final <R, T> void startCoroutineCancellable(SuspendReceiverBlock block, R receiver, PurchaseUpdateListener fatalCompletion) {
      try {
         PurchaseUpdateListener intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, fatalCompletion));
         CancellableContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(Unit.INSTANCE));
      } catch (Throwable e) {
         resumeWithException(fatalCompletion, e);
      }
   }

   public static final void startCoroutineCancellable(PurchaseUpdateListener continuation, PurchaseUpdateListener fatalCompletion) {
      try {
         PurchaseUpdateListener intercepted = IntrinsicsKt.intercepted(continuation);
         Unit unit = Unit.INSTANCE;
         CancellableContinuationKt.resumeCancellableWith(intercepted, Result.constructor_impl(unit));
      } catch (Throwable e) {
         resumeWithException(fatalCompletion, e);
      }
   }

   // Rethrows any throwable without having to declare it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
