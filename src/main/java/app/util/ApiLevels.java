/*
 * Offers a shared PlatformImplementations instance and a check of the running Kotlin standard
 * library version against a major, minor and patch triple.
 */
package app.util;

import kotlin.KotlinVersion;
import kotlin.internal.PlatformImplementations;

public abstract class ApiLevels {
	public static final PlatformImplementations IMPLEMENTATIONS = new PlatformImplementations();

	/**
	 * Delegates the version comparison to KotlinVersion.CURRENT.
	 */
	public static final boolean apiVersionIsAtLeast(int major, int minor, int patch) {
		return KotlinVersion.CURRENT.isAtLeast( major, minor, patch);
	}
}
