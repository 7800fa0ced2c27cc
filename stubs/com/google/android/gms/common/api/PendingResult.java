/*
 * Stand-in for com.google.android.gms.common.api.PendingResult (play-services-base): the answer of a call to the
 * Google Play services app, which this machine lacks; the stand-ins answer at once (see PendingResults).
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

/** A result that arrives later; the callback hears it once it is there. */
public abstract class PendingResult<R extends Result> {
	/** The result, once it is there. */
	@NonNull
	public abstract R await();

	public abstract void setResultCallback(@NonNull ResultCallback<? super R> callback);
}
