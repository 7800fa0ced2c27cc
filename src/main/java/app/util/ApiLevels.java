package app.util;

import platform.ProductDetailsCallback;
import runtime.PurchaseUpdateListener;

public abstract class ApiLevels {
	public static final ShortcutPage IMPLEMENTATIONS = new ProductDetailsCallback();

	/**
	 * Delegates the version comparison to PurchaseUpdateListener.CURRENT.
	 */
	public static final boolean apiVersionIsAtLeast(int major, int minor, int patch) {
		return PurchaseUpdateListener.CURRENT.isAtLeast( major, minor, patch);
	}
}
