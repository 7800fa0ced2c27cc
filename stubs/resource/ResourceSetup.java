/*
 * Stand-in for an SDK initialiser that the code reaches as resource.ResourceSetup (a renamed package; MyApplication.initFramework
 * calls ResourceSetup.init(this) once, and nothing else in the code names it). Which SDK it was can't be read from the code,
 * and nothing in the code uses what it sets up: it keeps the application context it is started with.
 */
package resource;

import android.content.Context;

/** The SDK's initialiser. */
public final class ResourceSetup {
	private static Context context;

	private ResourceSetup() {
	}

	public static synchronized void init(Context context) {
		ResourceSetup.context = context.getApplicationContext();
	}
}
