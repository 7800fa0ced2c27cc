/*
 * Stand-in for an SDK initialiser that the code reaches as resource.ResourceRegistry (a renamed package; MyApplication.initFramework
 * calls ResourceRegistry.init(this) once, and nothing else in the code names it). Which SDK it was can't be read from the code,
 * and nothing in the code uses what it sets up: it keeps the application context it is started with.
 */
package resource;

import android.content.Context;

/** The SDK's initialiser. */
public final class ResourceRegistry {
	private static Context context;

	private ResourceRegistry() {
	}

	public static synchronized void init(Context context) {
		ResourceRegistry.context = context.getApplicationContext();
	}
}
