/*
 * Stand-in for com.google.firebase.dynamiclinks.DynamicLink (firebase-dynamic-links), which no registry here
 * serves: a long dynamic link, built locally in the documented long-link form
 * <domain prefix>/?link=<link>&apn=<package>&st=<title>&sd=<description>&si=<image url>.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.NonNull;

/** A dynamic link and its parameters. */
public final class DynamicLink {
	private final Uri uri;

	DynamicLink(Uri uri) {
		this.uri = uri;
	}

	@NonNull
	public Uri getUri() {
		return uri;
	}

	/** Builds a long link. */
	public static final class Builder {
		private Uri link;
		private String domainUriPrefix;
		private AndroidParameters androidParameters;
		private SocialMetaTagParameters socialParameters;

		Builder() {
		}

		@NonNull
		public Builder setLink(@NonNull Uri link) {
			this.link = link;
			return this;
		}

		@NonNull
		public Builder setDomainUriPrefix(@NonNull String domainUriPrefix) {
			this.domainUriPrefix = domainUriPrefix;
			return this;
		}

		@NonNull
		public Builder setAndroidParameters(@NonNull AndroidParameters androidParameters) {
			this.androidParameters = androidParameters;
			return this;
		}

		@NonNull
		public Builder setSocialMetaTagParameters(@NonNull SocialMetaTagParameters socialParameters) {
			this.socialParameters = socialParameters;
			return this;
		}

		@NonNull
		public DynamicLink buildDynamicLink() {
			// path("/") throws away any path the prefix has, unlike Firebase Dynamic Links, whose
			// long links keep the prefix's path after the host.
			Uri.Builder builder = Uri.parse(domainUriPrefix).buildUpon().path("/");
			if (link != null) {
				builder.appendQueryParameter("link", link.toString());
			}
			if (androidParameters != null) {
				builder.appendQueryParameter("apn", androidParameters.packageName);
			}
			if (socialParameters != null) {
				if (socialParameters.title != null) {
					builder.appendQueryParameter("st", socialParameters.title);
				}
				if (socialParameters.description != null) {
					builder.appendQueryParameter("sd", socialParameters.description);
				}
				if (socialParameters.imageUrl != null) {
					builder.appendQueryParameter("si", socialParameters.imageUrl.toString());
				}
			}
			return new DynamicLink(builder.build());
		}
	}

	/** The Android app that opens the link. */
	public static final class AndroidParameters {
		final String packageName;

		AndroidParameters(String packageName) {
			this.packageName = packageName;
		}

		/** Builds the Android parameters. */
		public static final class Builder {
			private final String packageName;

			public Builder(@NonNull String packageName) {
				this.packageName = packageName;
			}

			@NonNull
			public AndroidParameters build() {
				return new AndroidParameters(packageName);
			}
		}
	}

	/** The title, description and image a shared link shows. */
	public static final class SocialMetaTagParameters {
		final String title;
		final String description;
		final Uri imageUrl;

		SocialMetaTagParameters(String title, String description, Uri imageUrl) {
			this.title = title;
			this.description = description;
			this.imageUrl = imageUrl;
		}

		/** Builds the social parameters. */
		public static final class Builder {
			private String title;
			private String description;
			private Uri imageUrl;

			@NonNull
			public Builder setTitle(@NonNull String title) {
				this.title = title;
				return this;
			}

			@NonNull
			public Builder setDescription(@NonNull String description) {
				this.description = description;
				return this;
			}

			@NonNull
			public Builder setImageUrl(@NonNull Uri imageUrl) {
				this.imageUrl = imageUrl;
				return this;
			}

			@NonNull
			public SocialMetaTagParameters build() {
				return new SocialMetaTagParameters(title, description, imageUrl);
			}
		}
	}
}
