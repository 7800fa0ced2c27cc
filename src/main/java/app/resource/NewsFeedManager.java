/*
 * Singleton registry of NewsFeed objects keyed by feed id, whose saved state init restores and
 * saveToFile writes back. getNewsFeed creates and starts a feed on first use, and checkReload
 * refreshes every known feed. saveToFile stores only feeds that have been fetched, each under the
 * per-id keys lud_, ci_ and fi_, plus a comma-joined ids list. init should run before the first
 * getNewsFeed call, because restored feeds replace any feed already created under the same id.
 */
package app.resource;

import android.content.Context;

import app.persistence.PersistentMap;
import app.persistence.PersistentStore;

import com.qualavik.appframework.base.AppBase;
import com.peltazo.widelauncher.pet.data.NewsFeed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The news feeds that news balloons read: "[DATA_NEWS_A]" shows the next entry of feed NEWS_A, an
 * Atom feed that the CDN serves at resource/news/NEWS_A.xml. A feed is fetched the first time a
 * balloon asks for it, and again by checkReload once it is older than NewsFeed's interval; the
 * fetched entries are kept in NewsFeed2.dat.
 */
public class NewsFeedManager
{
	public static NewsFeedManager instance = null;
	public static NewsFeedManager getInstance() {
		if (instance == null) instance = new NewsFeedManager();
		synchronized (instance) {
			return instance;
		}
	}

	/**
	 * Holds every feed asked for, including ones with no entries yet or whose first fetch is still
	 * running.
	 */
	public final HashMap<String, NewsFeed> feeds = new HashMap<String, NewsFeed>();

	public static String getFilename(Context context) {
		return context.getFilesDir() + "/NewsFeed2.dat";
	}

	public static String getFeedUrl(String id) {
		return AppBase.getInstance().getResUrl("https://cdn.app.example/resource/news/" + id + ".xml");
	}

	/**
	 * Restores the feeds saved before, with their entries and read position.
	 */
	public void init(Context context) {
		PersistentMap map = PersistentStore.getInstance().readFromFile(getFilename(context));
		if (map == null) return;

		// A file with no ids gives one empty element from split, which the check below skips.
		String ids = map.getString("ids", "");
		for (String id : ids.split(",")) {
			if (id.length() == 0) continue;
			NewsFeed feed = new NewsFeed(id, getFeedUrl(id));
			feed.lastUpdateDate = map.getLong("lud_" + id, 0);
			feed.currentIndex = map.getInt("ci_" + id, 0);
			feed.feedItems = map.getPersistentArrayList("fi_" + id);
			feeds.put(id, feed);
		}
	}

	/**
	 * Fetches again every feed whose entries are missing or stale.
	 */
	public void checkReload(boolean byUser) {
		long now = System.currentTimeMillis();
		// A copy of the values is iterated, so feeds added to the map during the loop do not
		// disturb it.
		for (NewsFeed feed : new ArrayList<NewsFeed>(feeds.values())) {
			if (feed.canRequest(now)) feed.startReqeust();
		}
	}

	/**
	 * The feed when it has entries to show; otherwise null, and a first fetch starts for an id not
	 * asked for before.
	 */
	public NewsFeed getNewsFeed(String id) {
		NewsFeed feed = feeds.get(id);
		if (feed == null) {
			feed = new NewsFeed(id, getFeedUrl(id));
			// Stored before the fetch starts, so a repeat call while it runs starts no second
			// fetch and returns null until entries arrive.
			feeds.put(id, feed);
			feed.startReqeust();
		}
		if (feed.feedItems == null || feed.feedItems.size() == 0) return null;
		return feed;
	}

	public void saveToFile() {
		PersistentMap map = new PersistentMap();
		StringBuilder ids = new StringBuilder();
		for (NewsFeed feed : feeds.values()) {
			// Feeds that were never fetched are left out, so after a restart they are requested
			// again on first use.
			if (feed.feedItems == null) continue;
			if (ids.length() > 0) ids.append(',');
			// Feed keys must not contain commas, since init splits the ids list on them.
			ids.append(feed.key);
			map.putLong("lud_" + feed.key, feed.lastUpdateDate);
			map.putInt("ci_" + feed.key, feed.currentIndex);
			map.putPersistentArrayList("fi_" + feed.key, feed.feedItems);
		}
		map.putString("ids", ids.toString());
		PersistentStore.getInstance().writeToFile(getFilename(AppBase.getInstance().getContext()), map);
	}
}
