/*
 * Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (firebase-dynamic-links), which no registry
 * here serves: builds long dynamic links locally (see DynamicLink).
 */
package com.google.firebase.dynamiclinks;

import androidx.annotation.NonNull;

/** Starts dynamic links. */
public abstract class FirebaseDynamicLinks {
	private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks() {
	};

	@NonNull
	public static FirebaseDynamicLinks getInstance() {
		return INSTANCE;
	}

	@NonNull
	public DynamicLink.Builder createDynamicLink() {
		return new DynamicLink.Builder();
	}
}
