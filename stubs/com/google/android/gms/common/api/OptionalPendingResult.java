/*
 * Stand-in for com.google.android.gms.common.api.OptionalPendingResult (play-services-base): a pending result that
 * may already be there.
 */
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

/** A pending result whose value can be read at once when isDone is true. */
public abstract class OptionalPendingResult<R extends Result> extends PendingResult<R> {
	public abstract boolean isDone();

	@NonNull
	public abstract R get();
}
