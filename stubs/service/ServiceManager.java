/*
 * Stand-in for an SDK entry point that the code reaches as service.ServiceManager (a renamed package that holds no class of the
 * project; MyApplication.initFramework calls ServiceManager.getInstance().init(this) once, and nothing else in the code names
 * it). Which SDK it was can't be read from the code, and nothing in the code uses what it sets up: it keeps the
 * application context it is started with.
 */
package service;

import android.content.Context;

/** The SDK's singleton. */
public final class ServiceManager {
	private static ServiceManager instance;

	private Context context;

	private ServiceManager() {
	}

	public static synchronized ServiceManager getInstance() {
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
}
