/*
 * Stand-in for com.android.billingclient.api.BillingResult (Play Billing), which no registry here serves
 * (shared/GUIDE.md, "Libraries (decided)"): the answer code of a billing call.
 */
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** A response code and its debug message. */
public final class BillingResult {
	private final int responseCode;
	private final String debugMessage;

	BillingResult(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}

	public int getResponseCode() {
		return responseCode;
	}

	@NonNull
	public String getDebugMessage() {
		return debugMessage;
	}

	@NonNull
	public static Builder newBuilder() {
		return new Builder();
	}

	/** Builds a result. */
	public static final class Builder {
		private int responseCode;
		private String debugMessage = "";

		private Builder() {
		}

		@NonNull
		public Builder setResponseCode(int responseCode) {
			this.responseCode = responseCode;
			return this;
		}

		@NonNull
		public Builder setDebugMessage(@NonNull String debugMessage) {
			this.debugMessage = debugMessage;
			return this;
		}

		@NonNull
		public BillingResult build() {
			return new BillingResult(responseCode, debugMessage);
		}
	}
}
