/*
 * Stand-in for com.google.android.gms.common.api.PendingResults (play-services-base): wraps a result the stand-ins
 * already have. Without the Play services app every call is answered on the spot.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

/** Pending results that are done from the start. */
public final class PendingResults {
	private PendingResults() {
	}

	/** A pending result that holds result; a callback set on it hears it at once. */
	@NonNull
	public static <R extends Result> OptionalPendingResult<R> immediatePendingResult(@NonNull final R result) {
		return new OptionalPendingResult<R>() {
			@Override
			public boolean isDone() {
				return true;
			}

			@Override
			public R get() {
				return result;
			}

			@Override
			public R await() {
				// Returns on any thread; the library's await throws when called on the main
				// thread.
				return result;
			}

			@Override
			public void setResultCallback(ResultCallback<? super R> callback) {
				callback.onResult(result);
			}
		};
	}
}
