/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient (play-services-base): the connection to the
 * Google Play services app, which this machine lacks. It connects at
 * once, to nothing: the API stand-ins (sign-in, location settings) answer by themselves.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/** A client of Play services APIs; connect() tells the connection callbacks at once. */
public class GoogleApiClient {
	/** Told when the client connects or loses its connection. */
	public interface ConnectionCallbacks {
		void onConnected(@Nullable Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	/** Told when the client cannot connect; the stand-in always connects. */
	public interface OnConnectionFailedListener {
		void onConnectionFailed(@NonNull ConnectionResult result);
	}

	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks;
	private boolean connected;

	GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
	}

	@NonNull
	public Context getContext() {
		return context;
	}

	public void connect() {
		if (connected) {
			return;
		}
		connected = true;
		for (ConnectionCallbacks callback : connectionCallbacks) {
			// Runs inside connect on the caller's thread; the library connects asynchronously and
			// calls onConnected later.
			callback.onConnected(null);
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Builds a client for the APIs added to it. */
	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
		private boolean autoManage;

		public Builder(@NonNull Context context) {
			this.context = context;
		}

		@NonNull
		public Builder addApi(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
			return this;
		}

		@NonNull
		public <O extends Api.ApiOptions.HasOptions> Builder addApi(@NonNull Api<O> api, @NonNull O options) {
			return this;
		}

		@NonNull
		public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks listener) {
			connectionCallbacks.add(listener);
			return this;
		}

		@NonNull
		public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
			return this;
		}

		/** The client connects as soon as it is built, as an auto-managed client does when its activity starts. */
		@NonNull
		public Builder enableAutoManage(@NonNull FragmentActivity activity, @Nullable OnConnectionFailedListener listener) {
			autoManage = true;
			return this;
		}

		@NonNull
		public GoogleApiClient build() {
			GoogleApiClient client = new GoogleApiClient(context.getApplicationContext() != null
					? context.getApplicationContext() : context, connectionCallbacks);
			if (autoManage) {
				client.connect();
			}
			return client;
		}
	}
}
