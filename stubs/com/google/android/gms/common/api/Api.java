/*
 * Stand-in for com.google.android.gms.common.api.Api (play-services-base): the name of a Google Play services API
 * that a GoogleApiClient is built with. The Play services app that serves these APIs is not on this machine.
 */
package com.google.android.gms.common.api;

/** One Play services API, with O the type of the options it is added with. */
public final class Api<O extends Api.ApiOptions> {
	/** The options an API is added with. */
	public interface ApiOptions {
		/** Options that must be given. */
		interface HasOptions extends ApiOptions {
		}

		/** Options that may be left out. */
		interface NotRequiredOptions extends ApiOptions {
		}

		/** Options that may be given or left out. */
		interface Optional extends HasOptions, NotRequiredOptions {
		}

		/** No options. */
		final class NoOptions implements NotRequiredOptions {
			private NoOptions() {
			}
		}
	}

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
