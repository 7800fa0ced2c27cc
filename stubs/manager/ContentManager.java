/*
 * Stand-in for an SDK entry point that the code reaches as manager.ContentManager (a renamed package that holds no class of the
 * project; MyApplication.initFramework calls ContentManager.getInstance().init(this) once, and nothing else in the code names
 * it). Which SDK it was can't be read from the code, and nothing in the code uses what it sets up: it keeps the
 * application context it is started with.
 */
package manager;

import android.content.Context;

/** The SDK's singleton. */
public final class ContentManager {
	private static ContentManager instance;

	private Context context;

	private ContentManager() {
	}

	public static synchronized ContentManager getInstance() {
		if (instance == null) {
			instance = new ContentManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
}
