package app.resource;

import android.content.Context;

import com.peltazo.widelauncher.pet.data.NewsFeed;

public class NewsManager2
{
	public static NewsManager2 instance = null;
	public static NewsManager2 getInstance() {
		if (instance == null) instance = new NewsManager2();
		synchronized (instance) {
			return instance;
		}
	}

	public void init(Context context) {

	}

	public void checkReload(boolean byUser) {

	}

	/**
	 * Always returns null, so callers must handle a missing feed for every id.
	 */
	public NewsFeed getNewsFeed(String id) {
		return null;
	}

	public void saveToFile() {

	}
}
